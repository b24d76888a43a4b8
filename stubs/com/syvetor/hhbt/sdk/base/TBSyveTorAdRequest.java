// Stand-in helper for the ToBid-style SDK requests (no real SDK class): placement id, user id, options.
package com.syvetor.hhbt.sdk.base;

import java.util.Map;

public class TBSyveTorAdRequest {
    private final String placementId;

    public TBSyveTorAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
