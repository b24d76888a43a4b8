package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/** GroMore rewarded video. */
public class RewardGroMoreLoader extends MediationEcpmAdapter {
    private TTRewardVideoAd rewardAd;

    public RewardGroMoreLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    protected void onSuccessCallback() {
        if (null == context || TextUtils.isEmpty(placementId)) {
            onAdLoadFailed(new ResultInfo(500, "no context or code id"));
            return;
        }
        createAdNative2().loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                rewardAd = ad;
                handleBestEcpmResult(ad, ad.getMediationManager());
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.REWARD;
    }

    @Override
    public void onPrepare() {
        if (rewardAd != null) {
            rewardAd.getMediationManager().destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (rewardAd == null) {
            onAdShowFailed(new ResultInfo(503, "not loaded"));
            return;
        }
        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                onShowSuccess(rewardAd, rewardAd.getMediationManager());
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
            public void onVideoError() {
                onAdShowFailed(new ResultInfo(500, "video error"));
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                if (isRewardValid) {
                    onAdRewarded();
                }
            }

            @Override
            public void onSkippedVideo() {
                RewardGroMoreLoader.this.onSkippedVideo();
            }
        });
        rewardAd.showRewardVideoAd(activity);
    }
}
