// Stand-in for the ToBid-style SDK rewarded video (not served): show opens a plain full-screen placeholder;
// dismissing it ends play, grants the reward and closes the ad.
package com.syvetor.hhbt.sdk.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdPlaceholder;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.base.TBSyveTorBaseAd;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.HashMap;

public class TBSyveTorReward extends TBSyveTorBaseAd {
    private TBSyveTorRewardListener listener;

    public TBSyveTorReward(Activity activity, TBSyveTorRewardRequest request) {
        super(request);
    }

    public void setRewardedAdListener(TBSyveTorRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadFailed(TBSyveTorError error) {
        listener.onVideoAdLoadError(error, placementId);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        main.post(() -> {
            AdInfo info = adInfo;
            if (info == null) {
                listener.onVideoAdPlayError(TBSyveTorError.ERROR_AD_NOT_READY, placementId);
                return;
            }
            adInfo = null;
            AdPlaceholder.fullScreen(activity, placementId, () -> listener.onVideoAdPlayStart(info),
                    () -> listener.onVideoAdClicked(info), () -> {
                        listener.onVideoAdPlayEnd(info);
                        listener.onVideoRewarded(info, new TBSyveTorRewardInfo());
                        listener.onVideoAdClosed(info);
                    });
        });
    }
}
