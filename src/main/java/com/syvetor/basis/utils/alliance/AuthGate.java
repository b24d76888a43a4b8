/*
 * Declares one authorization flag that callers can write and read.
 */
package com.syvetor.basis.utils.alliance;

public interface AuthGate {

    boolean setAuthorized(boolean taobaoAllianceAuth);

    boolean isAuthorized();
}
