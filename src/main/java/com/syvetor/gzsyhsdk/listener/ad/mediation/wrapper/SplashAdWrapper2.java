/*
 * Wraps a splash-ad implementation for one ad position and inserts an internal listener between
 * the SDK and the caller. Click, present, close and successful-load events are forwarded
 * unchanged. A load failure first tries a cached ad through loadCacheOrRun, and a cache hit is
 * reported to the caller as a successful load. The constructor picks a private SplashAdWrapper or
 * one from AdCacheManager, based on the remote flag. show and isReady can swap adImpl for the
 * instance they return, and later getters and destroy then act on that instance.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplash;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;

import java.util.List;
import java.util.Map;

public class SplashAdWrapper2 {
    /**
     * One forwarding listener is built per wrapper. It is used both by bindListener for loading
     * and by show.
     */
    private final TBSyveTorSplashListener listener;
    private SplashAdWrapper adImpl;
    private AdSessionRecord eventData;
    private boolean isPreload;
    private boolean useSharedPool;

    public SplashAdWrapper2(Activity activity, TBSyveTorSplashRequest adRequest, TBSyveTorSplashListener userListener, String adposId, boolean isPreload, boolean useSharedPool, AdSessionRecord eventData) {
        this.isPreload = isPreload;
        this.useSharedPool = useSharedPool;
        this.eventData = eventData;
        this.listener = new TBSyveTorSplashListener() {
            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                userListener.onSplashAdClicked(adInfo);
            }

            // Any cache-or-run swap is stored back into adImpl. The isPreload, useSharedPool and
            // eventData passed along are the captured constructor arguments.
            @Override
            public void onSplashAdFailToLoad(TBSyveTorError error, String placementId) {
                // Try a cached ad before reporting the failure
                SplashAdWrapper2.this.adImpl = (SplashAdWrapper) SplashAdWrapper2.this.adImpl.loadCacheOrRun(isPreload, useSharedPool, eventData, () -> userListener.onSplashAdSuccessLoad(placementId), () -> userListener.onSplashAdFailToLoad(error, placementId));
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                userListener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                userListener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye splashEyeAd) {
                userListener.onSplashClosed(adInfo, splashEyeAd);
            }
        };
        // With the flag on, the wrapper owns a private SplashAdWrapper, and destroy acts only in
        // that case. With it off, AdCacheManager supplies the instance keyed by adposId.
        if (RemoteFlags.isSecondaryEnabled()) {
            this.adImpl = new SplashAdWrapper(activity, adRequest);
        } else {
            this.adImpl = AdCacheManager.getInstance().getSplashAd(activity, adposId, adRequest);
        }
        this.adImpl.sharedPoolEnabled = useSharedPool;
        this.adImpl.sourceId = adposId;
    }

    public List<AdInfo> getValidAds() {
        return this.adImpl.getValidAdCaches();
    }

    public void show(ViewGroup adContainer) {
        // showSplashAd returns the instance that handled the show. Keeping it means destroy and
        // the getters refer to the ad that was actually displayed.
        this.adImpl = this.adImpl.showSplashAd(adContainer, this.listener, this.useSharedPool, this.eventData);
    }

    public void bindListener() {
        // Starts loading through the forwarding listener, so load failures take the cache fallback
        // before the caller hears of them.
        this.adImpl.loadWithListener(this.listener);
    }

    public void destroy() {
        if (RemoteFlags.isSecondaryEnabled()) {
            this.adImpl.destroy();
        }
    }

    public boolean isReady() {
        // The cast assumes resolveCache returns a SplashAdWrapper. The resolved instance replaces
        // adImpl before its readiness is read.
        this.adImpl = (SplashAdWrapper) this.adImpl.resolveCache(this.useSharedPool, this.eventData);
        return this.adImpl.isReady();
    }

    public Map<String, Double> getEcpmMap() {
        return this.adImpl.getBiddingEcpmMap();
    }

    public TBSyveTorSplash getSplash() {
        return this.adImpl.getSplashAd();
    }

    public Map<String, Double> getBidMap() {
        return this.adImpl.getLoadedEcpmMap();
    }
}
