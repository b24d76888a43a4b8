/*
 * Loads and plays a rewarded video through RewardAdController. Its load, play, click, close and
 * reward callbacks are routed to the BaseAdLoader methods, which report them and notify the chain.
 * doShow2 builds the request and controller, sets the listener and starts the load; doShow plays
 * only when the controller says an ad is ready. onPrepare destroys any earlier controller.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper.RewardAdController;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardListener;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardRequest;

import java.util.HashMap;

/** ToBid rewarded video. The controller's showAd() starts the load and loadAdWithOptions() shows. */
public class RewardToBidLoader extends AbstractAdAdapter {
    /**
     * Replaced on every doShow2, so doShow always works with the most recent controller.
     */
    private RewardAdController controller;

    public RewardToBidLoader(AdLoader.LoadParams params) {
        super(params);
    }

    @Override
    public AType getAdType() {
        return AType.REWARD;
    }

    @Override
    public void onPrepare() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Override
    protected void doShow2(Activity activity) {
        TBSyveTorRewardRequest request = new TBSyveTorRewardRequest(placementId, getPosId(), buildSizeParams());
        controller = new RewardAdController(activity, request, getPosId(), params.preload, params.bidding, reporter);
        controller.setRewardListener(new TBSyveTorRewardListener() {
            @Override
            public void onVideoAdLoadSuccess(String id) {
                // The ad infos, bid price map and price map are applied before onAdLoaded tells
                // the chain the load succeeded.
                applyEcpmResults(controller.getAdInfos(), controller.getBidPriceMap(), controller.getPriceMap());
                onAdLoaded();
            }

            @Override
            public void onVideoAdLoadError(TBSyveTorError error, String id) {
                reportLoadFailure(error);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                // Play start counts as the impression: the ad info and reward object are recorded,
                // then onAdClicked2 counts and reports it once.
                setCurrentAdInfo(adInfo);
                registerAdObject(controller.getReward());
                onAdClicked2();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                onAdVideoCompleted();
            }

            @Override
            public void onVideoAdPlayError(TBSyveTorError error, String id) {
                notifyError(error);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                // A close with closeType 2 is reported as a skip and then as a close. Any other
                // value, or null ad info, reports only the close.
                if (adInfo != null && adInfo.closeType == 2) {
                    onSkippedVideo();
                }
                onAdClosed();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, TBSyveTorRewardInfo rewardInfo) {
                // The reward is forwarded to the chain whatever rewardInfo holds.
                onAdRewarded();
            }
        });
        // The listener is already set, so the callbacks of the load started here reach it.
        controller.showAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // Plays only with a controller that has an ad ready; otherwise, including a doShow before
        // doShow2, it reports show failure 503.
        if (controller != null && controller.isAdReady()) {
            controller.loadAdWithOptions(activity, new HashMap<>());
        } else {
            onAdShowFailed(new ResultInfo(503, "not ready"));
        }
    }
}
