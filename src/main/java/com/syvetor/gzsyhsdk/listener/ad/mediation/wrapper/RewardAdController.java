/*
 * Front for one rewarded-video placement. The constructor takes either a fresh wrapper, when the
 * secondary flag is on, or the shared instance for the source ID from AdCacheManager, then stamps
 * it with the pool setting and the source ID. isAdReady, load-error handling and loadAdWithOptions
 * may each replace rewardAd with another loader returned by the wrapper, so later calls act on
 * whichever loader was chosen last. setRewardListener must run before loadAdWithOptions or showAd,
 * since both hand down the wrapped listener field.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorReward;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardListener;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激励视频
 */
public class RewardAdController {
    private RewardAdWrapper rewardAd;

    private TBSyveTorRewardListener rewardListener;
    private boolean isPreloadMode;
    private boolean useSharedPool;

    private AdSessionRecord eventData;

    public RewardAdController(Activity activity, TBSyveTorRewardRequest tbSyveTorRewardVideoRequest, String sourceId, boolean isPreloadMode, boolean useSharedPool, AdSessionRecord eventData) {
        this.isPreloadMode = isPreloadMode;
        this.useSharedPool = useSharedPool;
        this.eventData = eventData;
        if(RemoteFlags.isSecondaryEnabled()) {
            rewardAd = new RewardAdWrapper(activity, tbSyveTorRewardVideoRequest);
        } else {
            rewardAd = AdCacheManager.getInstance().getRewardAd(activity, sourceId, tbSyveTorRewardVideoRequest);
        }
        // In the pooled case these values are written onto a shared wrapper, so the last
        // controller created for a source ID sets what every holder sees.
        rewardAd.sharedPoolEnabled = useSharedPool;
        rewardAd.sourceId = sourceId;
    }

    public TBSyveTorReward getReward() {
        return rewardAd.getRewardAd();
    }

    public Map<String, Double> getPriceMap() {
        return rewardAd.getLoadedEcpmMap();
    }

    public Map<String, Double> getBidPriceMap() {
        return rewardAd.getBiddingEcpmMap();
    }

    /**
     * This has a side effect: rewardAd may be swapped for another loader picked by resolveCache,
     * and readiness is then reported for that loader.
     */
    public boolean isAdReady() {
        rewardAd = (RewardAdWrapper) rewardAd.resolveCache(useSharedPool, eventData);
        return rewardAd.isReady();
    }

    public void setRewardListener(TBSyveTorRewardListener rewardListener) {
        // Every callback forwards unchanged to the caller's listener except load errors, which
        // first get a chance to fall back to another loader.
        this.rewardListener = new TBSyveTorRewardListener() {
            @Override
            public void onVideoAdLoadSuccess(String vid) {
                rewardListener.onVideoAdLoadSuccess(vid);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                rewardListener.onVideoAdPlayStart(adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                rewardListener.onVideoAdPlayEnd(adInfo);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                rewardListener.onVideoAdClicked(adInfo);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                rewardListener.onVideoAdClosed(adInfo);
            }

            @Override
            public void onVideoAdLoadError(final TBSyveTorError error, final String vid) {
                // loadCacheOrRun decides which runnable fires: the first reports success with the
                // original vid, and the second passes the error through. The loader it returns
                // replaces rewardAd, so later show and query calls use it.
                rewardAd = (RewardAdWrapper) rewardAd.loadCacheOrRun (isPreloadMode, useSharedPool, eventData,
                        () -> rewardListener.onVideoAdLoadSuccess(vid),
                        () -> rewardListener.onVideoAdLoadError(error, vid));
            }

            @Override
            public void onVideoAdPlayError(TBSyveTorError error, String vid) {
                rewardListener.onVideoAdPlayError(error, vid);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, TBSyveTorRewardInfo rewardInfo) {
                rewardListener.onVideoRewarded(adInfo, rewardInfo);
            }
        };
    }

    public void loadAdWithOptions(Activity activity, HashMap<String, String> rewardOption) {
        // Despite its name, this calls showAd on the wrapper with the wrapped listener, which is
        // null if setRewardListener was never called. The returned loader replaces rewardAd.
        rewardAd = rewardAd.showAd(activity, useSharedPool, eventData, rewardOption, rewardListener);
    }

    public void showAd() {
        // Only hands the wrapped listener to the wrapper; nothing is displayed here.
        rewardAd.setRewardListener(rewardListener);
    }

    public void destroy() {
        // Destroys only when the secondary flag is on, the case where the constructor built a
        // private wrapper. Pooled wrappers shared through AdCacheManager stay alive for other
        // holders.
        if (RemoteFlags.isSecondaryEnabled()) {
            rewardAd.destroy();
        }
    }

    public List<AdInfo> getAdInfos() {
        return rewardAd.getValidAdCaches();
    }
}
