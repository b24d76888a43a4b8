/*
 * Loads a native express ad through a NativeAdWrapper and puts its rendered view into the
 * container from the load parameters. doShow2 builds the request and wrapper and sets the load
 * callbacks. doShow later takes the loaded native data, routes its exposure, click and error
 * events to the BaseAdLoader reporting methods, renders it, and swaps it into the container.
 * onPrepare destroys any earlier wrapper.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import android.app.Activity;
import android.view.View;

import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper.NativeAdWrapper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNative;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeData;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeRequest;

/** ToBid feed (native express) ad, put into the container of the load parameters. */
public class InfoFlowToBidLoader extends AbstractAdAdapter {
    /**
     * Replaced on every doShow2; doShow uses whichever wrapper was created last.
     */
    private NativeAdWrapper adWrapper;

    public InfoFlowToBidLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.INFO_FLOW;
    }

    @Override
    public void onPrepare() {
        // Null before the first doShow2, in which case there is nothing to destroy.
        if (adWrapper != null) {
            adWrapper.destroy();
        }
    }

    @Override
    protected void doShow2(Activity activity) {
        TBSyveTorNativeRequest request = new TBSyveTorNativeRequest(placementId, getPosId(), buildSizeParams());
        adWrapper = new NativeAdWrapper(activity, request, getPosId(), params.preload, params.bidding, reporter);
        adWrapper.setLoadListener(new TBSyveTorNative.NativeAdLoadListener() {
            @Override
            public void onError(TBSyveTorError error, String id) {
                reportLoadFailure(error);
            }

            @Override
            public void onFeedAdLoad(String id) {
                // Prices from the valid ads, bid map and ecpm map are applied before onAdLoaded
                // tells the chain the load succeeded.
                applyEcpmResults(adWrapper.getValidAds(), adWrapper.getBidMap(), adWrapper.getEcpmMap());
                onAdLoaded();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        TBSyveTorNativeData data = adWrapper == null ? null : adWrapper.getNativeData(params.bidding, reporter);
        // Covers no wrapper yet, no native data from it, or no container: the failure is reported
        // with code 503 and nothing is rendered.
        if (data == null || params.container == null) {
            onAdShowFailed(new ResultInfo(503, "not ready or no container"));
            return;
        }
        data.setInteractionListener(new TBSyveTorNativeData.NativeADEventListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                // Exposure counts as the impression. The ad info and ad object are recorded first,
                // then onAdClicked2 counts and reports it once.
                setCurrentAdInfo(adInfo);
                registerAdObject(data);
                onAdClicked2();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onADError(AdInfo adInfo, TBSyveTorError error) {
                notifyError(error);
            }
        });
        data.render();
        View adView = data.getExpressAdView();
        // The view may still be attached from an earlier show. Detaching it and clearing the
        // container keeps addView from throwing and leaves only this ad inside.
        ViewUtils.removeFromParent(adView);
        params.container.removeAllViews();
        params.container.addView(adView);
    }
}
