// Stand-in for Pangle/GroMore TTFullScreenVideoAd (not served): show opens a plain full-screen placeholder;
// dismissing it ends the video and closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    private final String codeId;
    private final MediationBaseManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
        manager = new MediationBaseManager(new MediationAdEcpmInfo(codeId));
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Closing the placeholder always reports onVideoComplete then onAdClose; unlike Pangle, a skip
     * never calls onSkippedVideo here.
     */
    public void showFullScreenVideoAd(Activity activity) {
        AdPlaceholder.fullScreen(activity, codeId, listener::onAdShow, listener::onAdVideoBarClick, () -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
