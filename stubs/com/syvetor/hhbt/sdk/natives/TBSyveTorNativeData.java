// Stand-in for the ToBid-style SDK native ad data (not served): ready while its ad is loaded; rendered as a plain
// placeholder view whose showing is the exposure and a tap the click.
package com.syvetor.hhbt.sdk.natives;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdPlaceholder;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;

public class TBSyveTorNativeData {
    private final TBSyveTorNative ad;
    private final AdInfo info;
    private NativeADEventListener listener;
    private View view;

    TBSyveTorNativeData(TBSyveTorNative ad) {
        this.ad = ad;
        this.info = ad.checkValidAdCaches().get(0);
    }

    public interface NativeADEventListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, TBSyveTorError error);
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void setInteractionListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        view = AdPlaceholder.create(ad.activity, info.getNetworkPlacementId(), () -> listener.onADExposed(info),
                () -> listener.onADClicked(info), () -> {
                    if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                });
    }

    public View getExpressAdView() {
        return view;
    }
}
