// Stand-in for the ToBid-style SDK interstitial / full-screen video request (not served).
package com.syvetor.hhbt.sdk.interstitial;

import com.syvetor.hhbt.sdk.base.TBSyveTorAdRequest;

import java.util.Map;

public class TBSyveTorInterstitialRequest extends TBSyveTorAdRequest {
    public TBSyveTorInterstitialRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
