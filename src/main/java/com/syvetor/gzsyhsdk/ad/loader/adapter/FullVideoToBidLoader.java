package com.syvetor.gzsyhsdk.ad.loader.adapter;

import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;

/** ToBid full-screen video: the interstitial wrapper serves both types. */
public class FullVideoToBidLoader extends InterstitialToBidLoader {
    public FullVideoToBidLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.FULL_VIDEO;
    }
}
