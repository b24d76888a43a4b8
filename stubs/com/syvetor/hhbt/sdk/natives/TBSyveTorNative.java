// Stand-in for the ToBid-style SDK native (feed) ad (not served): a load yields one native ad data.
package com.syvetor.hhbt.sdk.natives;

import android.app.Activity;

import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.base.TBSyveTorBaseAd;

import java.util.ArrayList;
import java.util.List;

public class TBSyveTorNative extends TBSyveTorBaseAd {
    final Activity activity;
    private NativeAdLoadListener listener;

    public interface NativeAdLoadListener {
        void onError(TBSyveTorError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public TBSyveTorNative(Activity activity, TBSyveTorNativeRequest request) {
        super(request);
        this.activity = activity;
    }

    public void loadAd(NativeAdLoadListener listener) {
        this.listener = listener;
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onFeedAdLoad(placementId);
    }

    @Override
    protected void onLoadFailed(TBSyveTorError error) {
        listener.onError(error, placementId);
    }

    public List<TBSyveTorNativeData> getNativeADDataList() {
        List<TBSyveTorNativeData> list = new ArrayList<>();
        if (isReady()) list.add(new TBSyveTorNativeData(this));
        return list;
    }
}
