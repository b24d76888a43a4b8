// Stand-in for Pangle/GroMore TTFeedAd (not served): a loaded feed ad rendered as a plain placeholder view;
// "X" on it reports the dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final Context context;
    private final String codeId;
    private final MediationNativeManager manager;
    private MediationExpressRenderListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        manager = new MediationNativeManager(new MediationAdEcpmInfo(codeId));
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        View v = getAdView();
        if (listener != null) listener.onRenderSuccess(v, v.getWidth(), v.getHeight(), true);
    }

    public View getAdView() {
        if (view == null) {
            view = AdPlaceholder.create(context, codeId, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) listener.onAdClick();
            }, () -> {
                if (dislike != null) dislike.onSelected(0, null, false);
            });
        }
        return view;
    }

    /**
     * The activity is ignored here: the placeholder's "X" calls onSelected(0, null, false) at
     * once, while Pangle shows its own dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void destroy() {
        view = null;
        listener = null;
    }
}
