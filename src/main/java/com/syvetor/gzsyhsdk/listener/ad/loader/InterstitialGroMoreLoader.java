package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore interstitial: a full-screen ad shown over the activity. */
public class InterstitialGroMoreLoader extends MediationEcpmAdapter {
    private TTFullScreenVideoAd fullScreenAd;

    public InterstitialGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    protected void onSuccessCallback() {
        if (null == context || TextUtils.isEmpty(placementId)) {
            onAdLoadFailed(new ResultInfo(500, "no context or code id"));
            return;
        }
        createAdNative2().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
                handleBestEcpmResult(ad, ad.getMediationManager());
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.INTERSTITIAL;
    }

    @Override
    public void onPrepare() {
        if (fullScreenAd != null) {
            fullScreenAd.getMediationManager().destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (fullScreenAd == null) {
            onAdShowFailed(new ResultInfo(503, "not loaded"));
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                onShowSuccess(fullScreenAd, fullScreenAd.getMediationManager());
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
                InterstitialGroMoreLoader.this.onSkippedVideo();
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity);
    }
}
