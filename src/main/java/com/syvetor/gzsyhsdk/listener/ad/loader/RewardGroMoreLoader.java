/*
 * Loads a GroMore rewarded video and shows it. Load results reach the base class the same way as
 * for full-screen ads. Show events use RewardEvents, which adds video errors and reward delivery
 * to the shared ShowEvents handlers.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore rewarded video. */
public class RewardGroMoreLoader extends FullScreenGroMoreLoader<TTRewardVideoAd> {

    public RewardGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                // Only stores the ad; onCached later ranks it by eCPM.
                onLoaded(loaded, loaded.getMediationManager());
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd cached) {
                onCached(cached, cached.getMediationManager());
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.REWARD;
    }

    @Override
    protected void show(Activity activity) {
        // Because RewardEvents extends ShowEvents, show, click, close, completion and skip go
        // through the same base handlers as the other full-screen ads.
        ad.setRewardAdInteractionListener(new RewardEvents());
        ad.showRewardVideoAd(activity);
    }

    private class RewardEvents extends ShowEvents implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onVideoError() {
            // A playback error is reported as a show failure with code 500.
            onAdShowFailed(new ResultInfo(500, "video error"));
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // An invalid reward produces no callback at all; only a valid one reaches
            // onAdRewarded.
            if (isRewardValid) {
                onAdRewarded();
            }
        }
    }
}
