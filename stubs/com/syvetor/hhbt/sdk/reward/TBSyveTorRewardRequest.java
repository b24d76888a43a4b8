// Stand-in for the ToBid-style SDK rewarded video request (not served).
package com.syvetor.hhbt.sdk.reward;

import com.syvetor.hhbt.sdk.base.TBSyveTorAdRequest;

import java.util.Map;

public class TBSyveTorRewardRequest extends TBSyveTorAdRequest {
    public TBSyveTorRewardRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
