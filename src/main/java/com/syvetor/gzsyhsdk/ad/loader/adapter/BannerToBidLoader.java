package com.syvetor.gzsyhsdk.ad.loader.adapter;

import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;

/** ToBid banner: a native express ad like the feed one. */
public class BannerToBidLoader extends InfoFlowToBidLoader {
    public BannerToBidLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.BANNER;
    }
}
