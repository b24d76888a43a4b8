package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore ads shown full screen over the activity: the load check, the cached ad and the show events they share. */
public abstract class FullScreenGroMoreLoader<T> extends MediationEcpmAdapter {
    protected T ad;
    private MediationBaseManager manager;

    protected FullScreenGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    /** Asks the SDK for the ad; its listener hands the ad to {@link #onLoaded}, then the cached one to {@link #onCached}. */
    protected abstract void load(TTAdNative adNative, AdSlot slot);

    /** Sets the show events on the loaded ad and shows it. */
    protected abstract void show(Activity activity);

    @Override
    protected void onSuccessCallback() {
        if (null == context || TextUtils.isEmpty(placementId)) {
            onAdLoadFailed(new ResultInfo(500, "no context or code id"));
            return;
        }
        load(createAdNative2(), createAdSlot());
    }

    protected void onLoaded(T loaded, MediationBaseManager adManager) {
        ad = loaded;
        manager = adManager;
    }

    protected void onCached(T cached, MediationBaseManager adManager) {
        onLoaded(cached, adManager);
        handleBestEcpmResult(cached, adManager);
    }

    @Override
    public void onPrepare() {
        if (manager != null) {
            manager.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (ad == null) {
            onAdShowFailed(new ResultInfo(503, "not loaded"));
            return;
        }
        show(activity);
    }

    /** The show events every full-screen ad of the SDK has. */
    protected class ShowEvents implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        @Override
        public void onAdShow() {
            onShowSuccess(ad, manager);
        }

        @Override
        public void onAdVideoBarClick() {
            onAdClicked();
        }

        @Override
        public void onAdClose() {
            onAdClosed();
        }

        @Override
        public void onVideoComplete() {
            onAdVideoCompleted();
        }

        @Override
        public void onSkippedVideo() {
            FullScreenGroMoreLoader.this.onSkippedVideo();
        }
    }
}
