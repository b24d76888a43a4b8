// Stand-in for Pangle/GroMore CSJSplashAd (not served): shown as a plain placeholder in the given container;
// "X" on it is the skip button and closes the splash.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private final Context context;
    private final String codeId;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        manager = new MediationBaseManager(new MediationAdEcpmInfo(codeId));
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The splash closes only on "X", with type 1, while the real splash also closes by itself when
     * its countdown ends.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(AdPlaceholder.create(context, codeId, () -> listener.onSplashAdShow(this),
                () -> listener.onSplashAdClick(this), () -> listener.onSplashAdClose(this, 1)));
    }
}
