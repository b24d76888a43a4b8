// Stand-in for the MIIT/MSA OAID SDK's IIdentifierListener (not served).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
