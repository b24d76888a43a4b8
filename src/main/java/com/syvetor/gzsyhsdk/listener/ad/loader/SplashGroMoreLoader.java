/*
 * Loads a GroMore splash with a timeout, keeps the ad once it loads and ranks it by eCPM once it
 * renders. doShow shows it inside the container from the load parameters. Load and render failures
 * both reach onAdLoadFailed with the SDK's code and message.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore splash, shown in the container of the load parameters. */
public class SplashGroMoreLoader extends MediationEcpmAdapter {
    /**
     * Passed to loadSplashAd as the timeout in milliseconds, so 3500 allows 3.5 seconds.
     */
    private static final int LOAD_TIMEOUT_MS = 3500;
    /** The close type the SDK gives when the skip button was tapped. */
    private static final int CLOSE_BY_SKIP = 1;
    private CSJSplashAd splashAd;

    public SplashGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    protected void onSuccessCallback() {
        // A missing context or an empty placement fails with 500 before the SDK is called.
        if (null == context || TextUtils.isEmpty(placementId)) {
            onAdLoadFailed(new ResultInfo(500, "no context or code id"));
            return;
        }
        createAdNative2().loadSplashAd(createAdSlot(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Stored on load, but not ranked until the render succeeds.
                splashAd = ad;
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                onAdLoadFailed(new ResultInfo(error.getCode(), error.getMsg()));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                splashAd = ad;
                // Ranking happens only after a successful render, so an ad that loads but fails to
                // render is reported as a load failure.
                handleBestEcpmResult(ad, ad.getMediationManager());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                onAdLoadFailed(new ResultInfo(error.getCode(), error.getMsg()));
            }
        }, LOAD_TIMEOUT_MS);
    }

    @Override
    public AType getAdType() {
        return AType.SPLASH;
    }

    @Override
    public void onPrepare() {
        if (splashAd != null) {
            // Releases the mediation manager of the ad held from the last load.
            splashAd.getMediationManager().destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs both the loaded ad and the container; without either, it fails with 503.
        if (splashAd == null || params.container == null) {
            onAdShowFailed(new ResultInfo(503, "not loaded or no container"));
            return;
        }
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                onShowSuccess(ad, ad.getMediationManager());
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                onAdClicked();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // A skip close reports the skip and then the close. For example, closeType 1 calls
                // onSkippedVideo and then onAdClosed, while any other type calls only onAdClosed.
                if (closeType == CLOSE_BY_SKIP) {
                    onSkippedVideo();
                }
                onAdClosed();
            }
        });
        // The container is emptied first, so the splash view is its only child.
        params.container.removeAllViews();
        splashAd.showSplashView(params.container);
    }
}
