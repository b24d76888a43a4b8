// Stand-in for Pangle/GroMore TTNativeExpressAd (not served): a loaded banner shown as a plain placeholder;
// "X" on it reports the dislike (or dismiss when no dislike callback is set).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    private final Context context;
    private final String codeId;
    private final MediationBaseManager manager;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        manager = new MediationBaseManager(new MediationAdEcpmInfo(codeId));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = AdPlaceholder.create(context, codeId, () -> {
                if (listener != null) listener.onAdShow(view, 0);
            }, () -> {
                if (listener != null) listener.onAdClicked(view, 0);
            }, () -> {
                if (dislike != null) dislike.onSelected(0, null, false);
                else if (listener != null) listener.onAdDismiss();
            });
        }
        return view;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here: "X" calls onSelected(0, null, false) directly, while Pangle
     * shows its own dislike dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void destroy() {
        view = null;
        listener = null;
    }
}
