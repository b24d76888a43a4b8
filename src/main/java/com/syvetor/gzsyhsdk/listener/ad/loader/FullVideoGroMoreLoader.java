package com.syvetor.gzsyhsdk.listener.ad.loader;

import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;

/** GroMore full-screen video: loaded and shown like the interstitial. */
public class FullVideoGroMoreLoader extends InterstitialGroMoreLoader {
    public FullVideoGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.FULL_VIDEO;
    }
}
