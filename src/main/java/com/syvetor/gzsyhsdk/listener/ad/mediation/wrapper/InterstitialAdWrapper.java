/*
 * Wraps one interstitial or full-screen-video ad delegate and forwards calls to it. When the
 * remote secondary flag is on, a new InterstitialAdapter is built; otherwise the singleton
 * AdCacheManager supplies one by ad type and placement id. isReadyAfterRefresh, show and the
 * wrapped load-error callback all replace adDelegate with what the delegate's cache calls return,
 * so the held delegate can change between calls. setInterstitialListener must run before loadAd
 * and show, because both pass the wrapped listener field, which is null until then.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitial;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialListener;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialRequest;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdWrapper {
    private boolean isPreloadMode;
    private boolean useSharedPool;
    private AdSessionRecord eventData;
    private TBSyveTorInterstitialListener interstitialListener;
    private InterstitialAdapter adDelegate;
    public InterstitialAdWrapper(AType adType,
                                 Activity activity,
                                 TBSyveTorInterstitialRequest wmInterstitialAdRequest, String adposId,
                                 boolean isPreloadMode, boolean sharedCache, AdSessionRecord eventData) {
        this.isPreloadMode = isPreloadMode;
        this.useSharedPool = sharedCache;
        this.eventData = eventData;

        // The flag is read once here. Any adType other than INTERSTITIAL falls to the full-video
        // cache.
        if (RemoteFlags.isSecondaryEnabled()) {
            adDelegate = new InterstitialAdapter(adType, activity, wmInterstitialAdRequest);
        } else {
            if(adType == AType.INTERSTITIAL) {
                adDelegate = AdCacheManager.getInstance().getInterstitialAd(activity, adposId, wmInterstitialAdRequest);
            } else {
                adDelegate = AdCacheManager.getInstance().getFullVideoAd(activity, adposId, wmInterstitialAdRequest);
            }
        }

        // Both settings are applied in either branch, so cached and new delegates carry this
        // wrapper's placement id and pool setting.
        adDelegate.sharedPoolEnabled = sharedCache;
        adDelegate.sourceId = adposId;
    }

    public TBSyveTorInterstitial getInterstitialAd() {
        return adDelegate.getInterstitial();
    }

    public Map<String, Double> getEcpmMap() {
        return adDelegate.getLoadedEcpmMap();
    }
    
    public Map<String, Double> getBidFloorMap(){
        return adDelegate.getBiddingEcpmMap();
    }

    public boolean isReadyAfterRefresh() {
        // resolveCache may return a different object than the current delegate. The cast throws
        // ClassCastException if it is not an InterstitialAdapter.
        adDelegate = (InterstitialAdapter) adDelegate.resolveCache(useSharedPool, eventData);
        return adDelegate.isReady();

    }

    public void setInterstitialListener(final TBSyveTorInterstitialListener listener) {
        // Every callback except load error is passed straight to the caller's listener.
        this.interstitialListener = new TBSyveTorInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                listener.onInterstitialAdClicked(adInfo);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                listener.onInterstitialAdClosed(adInfo);
            }

            @Override
            public void onInterstitialAdLoadError(TBSyveTorError TBSyveTorError, String s) {
                // A load error is not forwarded directly. Instead, the delegate's loadCacheOrRun
                // gets one callback that reports success and one that reports this error, and it
                // decides which runs. Its return value becomes the new delegate.
                adDelegate = (InterstitialAdapter) adDelegate.loadCacheOrRun(isPreloadMode, useSharedPool, eventData,
                        () -> listener.onInterstitialAdLoadSuccess(s),
                        () -> listener.onInterstitialAdLoadError(TBSyveTorError, s));
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                listener.onInterstitialAdLoadSuccess(s);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                listener.onInterstitialAdPlayEnd(adInfo);
            }

            @Override
            public void onInterstitialAdPlayError(TBSyveTorError TBSyveTorError, String s) {
                listener.onInterstitialAdPlayError(TBSyveTorError, s);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                listener.onInterstitialAdPlayStart(adInfo);
            }
        };
    }

    public void show(Activity activity, HashMap<String, String> userIds){
        // The delegate returned by prepareAndShow is kept, so later calls go to it.
        adDelegate = adDelegate.prepareAndShow(activity, userIds, interstitialListener, useSharedPool, eventData);
    }

    public void loadAd(){
        adDelegate.addListener(interstitialListener);
    }
    
    public void release(){
        // The flag is checked again at release time, and only then is the delegate destroyed.
        // Otherwise it is left alone.
        if(RemoteFlags.isSecondaryEnabled()){
            adDelegate.destroy();
        }
    }

    public List<AdInfo> getValidAds() {
        return adDelegate.getValidAdCaches();
    }
}
