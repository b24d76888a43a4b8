// Stand-in for the ToBid-style SDK interstitial / full-screen video ad (not served): show opens a plain
// full-screen placeholder; dismissing it ends play and closes the ad.
package com.syvetor.hhbt.sdk.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdPlaceholder;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.base.TBSyveTorBaseAd;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.HashMap;

public class TBSyveTorInterstitial extends TBSyveTorBaseAd {
    private TBSyveTorInterstitialListener listener;

    public TBSyveTorInterstitial(Activity activity, TBSyveTorInterstitialRequest request) {
        super(request);
    }

    public void setInterstitialAdListener(TBSyveTorInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadFailed(TBSyveTorError error) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        main.post(() -> {
            AdInfo info = adInfo;
            if (info == null) {
                listener.onInterstitialAdPlayError(TBSyveTorError.ERROR_AD_NOT_READY, placementId);
                return;
            }
            adInfo = null;
            AdPlaceholder.fullScreen(activity, placementId, () -> listener.onInterstitialAdPlayStart(info),
                    () -> listener.onInterstitialAdClicked(info), () -> {
                        listener.onInterstitialAdPlayEnd(info);
                        listener.onInterstitialAdClosed(info);
                    });
        });
    }
}
