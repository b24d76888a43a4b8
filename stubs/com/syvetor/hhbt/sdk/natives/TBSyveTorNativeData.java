// Stand-in for the ToBid-style SDK native ad data (not served): ready while its ad is loaded.
package com.syvetor.hhbt.sdk.natives;

public class TBSyveTorNativeData {
    private final TBSyveTorNative ad;

    TBSyveTorNativeData(TBSyveTorNative ad) {
        this.ad = ad;
    }

    public boolean isReady() {
        return ad.isReady();
    }
}
