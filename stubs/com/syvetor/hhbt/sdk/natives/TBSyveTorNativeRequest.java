// Stand-in for the ToBid-style SDK native (feed) request (not served).
package com.syvetor.hhbt.sdk.natives;

import com.syvetor.hhbt.sdk.base.TBSyveTorAdRequest;

import java.util.Map;

public class TBSyveTorNativeRequest extends TBSyveTorAdRequest {
    public TBSyveTorNativeRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
