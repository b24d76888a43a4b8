// Stand-in for the ToBid-style ad SDK entry (not served): starts when given an app id; it brings no ad
// networks, so the network init listener is never called and the other settings are unused.
package com.syvetor.hhbt.sdk;

import android.content.Context;
import android.text.TextUtils;

public class TBSyveTorAd {
    private static final TBSyveTorAd INSTANCE = new TBSyveTorAd();

    public static TBSyveTorAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) { }

    public void setPersonalizedAdvertisingOn(boolean on) { }

    public void setDebugEnable(boolean debug) { }

    public void setWxOpenAppId(String appId) { }

    public void setSupportMultiProcess(boolean support) { }

    public void setNetworkInitListener(TBSyveTorNetworkInitListener listener) { }

    public boolean startWithAppId(Context context, String appId, TBSyveTorAdConfig config) {
        return !TextUtils.isEmpty(appId);
    }
}
