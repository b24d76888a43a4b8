/*
 * Wraps one TBSyveTorReward and splits its callbacks between two kinds of receiver. Load results
 * go to every listener in pendingListeners: each one is posted to the UI thread, then the list is
 * cleared. Playback, click, close and reward events go only to the single listener set when the ad
 * is shown. showAd marks this loader as loading and picks a wrapper through the inherited
 * obtainCache, which may be a different instance, then shows on that wrapper. A play start marks
 * the loader idle and posts a new preload, so another ad loads while the current one plays.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorReward;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardInfo;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardListener;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardRequest;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardAdWrapper extends AbstractAdLoader {
    /**
     * Assigned only in doShow. Playback callbacks that arrive before any show find it null and are
     * dropped.
     */
    private TBSyveTorRewardListener listener;
    private final TBSyveTorReward rewardAd;
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener added during the fan-out loops
     * below does not break the iteration.
     */
    private final List<TBSyveTorRewardListener> pendingListeners = new CopyOnWriteArrayList<>();

    public RewardAdWrapper(Activity activity, TBSyveTorRewardRequest adRequest) {
        // placementId and adType are inherited from AbstractAdLoader. They are set before the SDK
        // listener is registered, which reads placementId in its callbacks.
        this.placementId = adRequest.getPlacementId();
        this.adType = com.syvetor.gzsyhsdk.load.atype.AType.REWARD;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        this.rewardAd = new TBSyveTorReward(activity, adRequest);
        this.rewardAd.setRewardedAdListener(new TBSyveTorRewardListener() {
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + RewardAdWrapper.this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoAdClicked(adInfo);
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + RewardAdWrapper.this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onVideoAdLoadError(final TBSyveTorError error, final String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Each pending listener gets the error on the UI thread. The list is then cleared,
                // so a listener hears at most one load result. markIdle lets the loader accept new
                // work.
                for (final TBSyveTorRewardListener listener : RewardAdWrapper.this.pendingListeners) {
                    ThreadHelper.runOnUiThread(() -> listener.onVideoAdLoadError(error, placementId));
                }
                RewardAdWrapper.this.pendingListeners.clear();
                RewardAdWrapper.this.markIdle();
            }

            @Override
            public void onVideoAdLoadSuccess(final String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // The ecpm maps are refreshed from checkValidAdCaches before the success
                // notifications run, because those notifications are only posted to the UI thread.
                RewardAdWrapper.this.updateEcpmMaps(RewardAdWrapper.this.rewardAd.checkValidAdCaches());
                for (final TBSyveTorRewardListener listener : RewardAdWrapper.this.pendingListeners) {
                    ThreadHelper.runOnUiThread(() -> listener.onVideoAdLoadSuccess(placementId));
                }
                RewardAdWrapper.this.pendingListeners.clear();
                RewardAdWrapper.this.markIdle();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + RewardAdWrapper.this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onVideoAdPlayError(TBSyveTorError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoAdPlayError(error, placementId);
                }
                // A play error also returns the loader to idle, in the same way a finished load
                // does.
                RewardAdWrapper.this.markIdle();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + RewardAdWrapper.this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoAdPlayStart(adInfo);
                }
                // The loader goes idle first, and then the preload is posted, so the next ad
                // starts loading while this one is still on screen.
                RewardAdWrapper.this.markIdle();
                ThreadHelper.runOnUiThread(() -> preloadAfterPlayStart());
            }

            private void preloadAfterPlayStart() {
                RewardAdWrapper.this.preload(RewardAdWrapper.this.rewardAd);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, TBSyveTorRewardInfo rewardInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + RewardAdWrapper.this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (RewardAdWrapper.this.listener != null) {
                    RewardAdWrapper.this.listener.onVideoRewarded(adInfo, rewardInfo);
                }
            }
        });
    }

    public void destroy() {
        this.rewardAd.destroy();
    }

    public void setRewardListener(TBSyveTorRewardListener wmRewardAdListener) {
        // Passes the listener and pendingListeners to the inherited loadAd. The load callbacks
        // above notify and then clear that same list.
        loadAd(this.rewardAd, this.pendingListeners, wmRewardAdListener);
    }

    @Override
    public boolean isReady() {
        return this.rewardAd.isReady();
    }

    @Override
    public List<AdInfo> getValidAdCaches() {
        return this.rewardAd.checkValidAdCaches();
    }

    public TBSyveTorReward getRewardAd() {
        return this.rewardAd;
    }

    /**
     * markLoading runs on this instance, but the ad is shown on the wrapper that obtainCache
     * returns. That wrapper is returned so the caller keeps the one that is actually playing.
     */
    public RewardAdWrapper showAd(Activity activity, boolean useSharedPool, AdSessionRecord eventDataBean, HashMap<String, String> optionMap, TBSyveTorRewardListener wmRewardAdListener) {
        markLoading();
        final RewardAdWrapper wrapper = (RewardAdWrapper) obtainCache(useSharedPool, eventDataBean);
        ThreadHelper.runOnUiThread(() -> wrapper.doShow(activity, optionMap, wmRewardAdListener));
        return wrapper;
    }

    private void doShow(Activity activity, HashMap<String, String> optionMap, TBSyveTorRewardListener wmRewardAdListener) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The listener is stored before show is called, so playback callbacks raised by show reach
        // it.
        this.listener = wmRewardAdListener;
        this.rewardAd.show(activity, optionMap);
    }
}
