// Stand-in for the ToBid-style SDK privacy controller (not served).
package com.syvetor.hhbt.sdk;

public interface TBSyveTorCustomController {
    boolean isCanUsePhoneState();

    boolean isCanUseAndroidId();

    String getAndroidId();

    boolean isCanUseWifiState();

    boolean isCanUseLocation();

    boolean isCanUseAppList();
}
