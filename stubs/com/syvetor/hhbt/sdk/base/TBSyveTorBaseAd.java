// Stand-in helper for the ToBid-style SDK ads (no real SDK class): a load fails when the request has no
// placement id, else yields one ready ad (price 0: no request sets one); results arrive on the main thread.
package com.syvetor.hhbt.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvetor.hhbt.sdk.TBSyveTorAdSourceStatusListener;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class TBSyveTorBaseAd {
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String placementId;
    /** the loaded ad, until it is shown or destroyed */
    protected AdInfo adInfo;
    private TBSyveTorAdSourceStatusListener statusListener;

    protected TBSyveTorBaseAd(TBSyveTorAdRequest request) {
        placementId = request.getPlacementId();
    }

    public void setAdSourceStatusListener(TBSyveTorAdSourceStatusListener listener) {
        statusListener = listener;
    }

    protected void load() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                onLoadFailed(TBSyveTorError.ERROR_PLACEMENT_ID_EMPTY);
                return;
            }
            AdInfo info = new AdInfo(placementId);
            if (statusListener != null) {
                statusListener.onAdSourceLoadStart(info);
                statusListener.onAdSourceLoadSuccess(info);
            }
            adInfo = info;
            onLoaded();
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(TBSyveTorError error);

    public boolean isReady() {
        return adInfo != null;
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> list = new ArrayList<>();
        if (adInfo != null) list.add(adInfo);
        return list;
    }

    public void destroy() {
        adInfo = null;
    }
}
