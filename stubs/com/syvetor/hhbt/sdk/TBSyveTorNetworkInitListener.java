// Stand-in for the ToBid-style SDK network init listener (not served).
package com.syvetor.hhbt.sdk;

public interface TBSyveTorNetworkInitListener {
    void onNetworkInitBefore(int channelId, Object initInstance);

    void onNetworkInitSuccess(int channelId);

    void onNetworkInitFailed(int channelId, int errorCode, String errorMsg);
}
