// Stand-in for the ToBid-style SDK splash ad (not served): shows a plain placeholder in the container;
// it closes on "X" (skipped) or after 5 s, and is taken out of the container unless auto-hide is disabled.
package com.syvetor.hhbt.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdPlaceholder;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.base.TBSyveTorBaseAd;
import com.syvetor.hhbt.sdk.models.AdInfo;

public class TBSyveTorSplash extends TBSyveTorBaseAd {
    private final TBSyveTorSplashRequest request;
    private final TBSyveTorSplashListener listener;

    public TBSyveTorSplash(Activity activity, TBSyveTorSplashRequest request, TBSyveTorSplashListener listener) {
        super(request);
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onSplashAdSuccessLoad(placementId);
    }

    @Override
    protected void onLoadFailed(TBSyveTorError error) {
        listener.onSplashAdFailToLoad(error, placementId);
    }

    public void showAd(ViewGroup container) {
        main.post(() -> {
            AdInfo info = adInfo;
            if (info == null) return;
            adInfo = null;
            View[] v = new View[1];
            v[0] = AdPlaceholder.create(container.getContext(), placementId, () -> listener.onSplashAdSuccessPresent(info),
                    () -> listener.onSplashAdClicked(info), () -> close(v[0], info, 2));
            container.addView(v[0]);
            main.postDelayed(() -> close(v[0], info, 1), 5000);
        });
    }

    private void close(View v, AdInfo info, int closeType) {
        if (info.closeType != 0) return;
        info.closeType = closeType;
        if (!request.disableAutoHideAd && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        listener.onSplashClosed(info, null);
    }
}
