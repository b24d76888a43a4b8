/*
 * Loads a GroMore full-screen video ad under the interstitial type. Load errors go to
 * onAdLoadFailed, and the loaded ad and the cached ad each go to the base class with their
 * mediation manager. show attaches the shared ShowEvents listener and then shows the ad.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore interstitial: a full-screen ad shown over the activity. */
public class InterstitialGroMoreLoader extends FullScreenGroMoreLoader<TTFullScreenVideoAd> {

    public InterstitialGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are passed on unchanged.
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                // The load callback only stores the ad. Ranking by eCPM happens later, in
                // onCached, when the cached callback arrives.
                onLoaded(loaded, loaded.getMediationManager());
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd cached) {
                onCached(cached, cached.getMediationManager());
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.INTERSTITIAL;
    }

    @Override
    protected void show(Activity activity) {
        // The listener is attached before showing, so onAdShow cannot fire unheard.
        ad.setFullScreenVideoAdInteractionListener(new ShowEvents());
        ad.showFullScreenVideoAd(activity);
    }
}
