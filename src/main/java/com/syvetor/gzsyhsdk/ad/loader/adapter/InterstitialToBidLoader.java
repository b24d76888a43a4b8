/*
 * Loads an interstitial through InterstitialAdWrapper and shows it over the activity. doShow2
 * builds the request and wrapper, routes the wrapper's load, play, click and close callbacks to
 * the BaseAdLoader reporting methods, and starts the load. doShow shows only when the wrapper
 * reports ready after refresh. onPrepare releases any earlier wrapper.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper.InterstitialAdWrapper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialListener;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialRequest;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.HashMap;

/** ToBid interstitial, shown over the activity. */
public class InterstitialToBidLoader extends AbstractAdAdapter {
    private InterstitialAdWrapper adWrapper;

    public InterstitialToBidLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.INTERSTITIAL;
    }

    @Override
    public void onPrepare() {
        if (adWrapper != null) {
            adWrapper.release();
        }
    }

    @Override
    protected void doShow2(Activity activity) {
        TBSyveTorInterstitialRequest request = new TBSyveTorInterstitialRequest(placementId, getPosId(), buildSizeParams());
        // getAdType() is overridable, so a subclass's ad type is what reaches the wrapper here, as
        // with FullVideoToBidLoader.
        adWrapper = new InterstitialAdWrapper(getAdType(), activity, request, getPosId(), params.preload, params.bidding, reporter);
        adWrapper.setInterstitialListener(new TBSyveTorInterstitialListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String id) {
                // Prices come from the valid ads plus the bid floor map and ecpm map, and are
                // applied before the chain hears of the load.
                applyEcpmResults(adWrapper.getValidAds(), adWrapper.getBidFloorMap(), adWrapper.getEcpmMap());
                onAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadError(TBSyveTorError error, String id) {
                reportLoadFailure(error);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                // Play start counts as the impression: the ad info and interstitial object are
                // recorded, then onAdClicked2 counts it once.
                setCurrentAdInfo(adInfo);
                registerAdObject(adWrapper.getInterstitialAd());
                onAdClicked2();
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                onAdVideoCompleted();
            }

            @Override
            public void onInterstitialAdPlayError(TBSyveTorError error, String id) {
                notifyError(error);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                onAdClosed();
            }
        });
        // The listener is set before loading starts so the load callbacks have somewhere to go.
        adWrapper.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // The show is attempted only when a wrapper exists and is ready; otherwise, including a
        // doShow before any doShow2, it reports show failure 503. Show options are an empty map.
        if (adWrapper != null && adWrapper.isReadyAfterRefresh()) {
            adWrapper.show(activity, new HashMap<>());
        } else {
            onAdShowFailed(new ResultInfo(503, "not ready"));
        }
    }
}
