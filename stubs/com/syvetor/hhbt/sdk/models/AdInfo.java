// Stand-in for the ToBid-style SDK ad info (not served): no ad network stands behind the plain SDK, so the
// network fields are empty and the price (cents) is 0. closeType: 1 = ran out, 2 = skipped.
package com.syvetor.hhbt.sdk.models;

import java.util.UUID;

public class AdInfo {
    public int closeType;
    private final String placementId;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkId() { return 0; }

    public String getNetworkName() { return null; }

    public String getNetworkPlacementId() { return placementId; }

    public String getNetWorkOptions() { return null; }

    public String getGroupId() { return null; }

    public int getAbFlag() { return 0; }

    public boolean isHeaderBidding() { return false; }

    public int getBidType() { return 0; }

    public String getLoadId() { return loadId; }

    public String geteCPM() { return "0"; }
}
