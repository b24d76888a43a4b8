// Stand-in for the MIIT/MSA OAID SDK's IdSupplier (not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
