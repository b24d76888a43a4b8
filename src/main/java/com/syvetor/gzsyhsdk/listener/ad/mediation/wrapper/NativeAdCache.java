/*
 * Wraps one native ad object as a pooled loader for the info-flow format. The constructor records
 * the format and placement, then creates the native ad. Loading and listener registration are
 * delegated to inherited helpers. The loader counts as ready when its native data list holds at
 * least one non-null ready entry. getPooledReadyData first lets the inherited obtainCache choose a
 * loader, possibly another pooled one, and then returns that loader's first ready entry.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNative;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeData;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeRequest;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeAdCache extends AbstractAdLoader {
    /**
     * A copy-on-write list lets listeners be added while another thread iterates over it, without
     * a concurrent-modification failure.
     */
    private final List<TBSyveTorNative.NativeAdLoadListener> nativeAdListeners = new CopyOnWriteArrayList<>();
    private final TBSyveTorNative nativeAd;

    public NativeAdCache(Activity activity, TBSyveTorNativeRequest tbSyveTorNativeRequest) {
        // adType and placementId are the inherited fields that AdCacheManager.getCache reads to
        // filter candidates by posId.
        adType = AType.INFO_FLOW;
        placementId = tbSyveTorNativeRequest.getPlacementId();
        // Diagnostic text is assembled but never written out
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        nativeAd = new TBSyveTorNative(activity, tbSyveTorNativeRequest);
    }

    public void loadAd() {
        preload(nativeAd);
    }

    public void addLoadListener(TBSyveTorNative.NativeAdLoadListener nativeAdLoadListener) {
        loadAd(nativeAd, nativeAdListeners, nativeAdLoadListener);
    }

    /**
     * Returns the first non-null ready entry in list order. It returns null for a null list, an
     * empty list, or a list with nothing ready. It uses the same test as isReady, so while the
     * list is unchanged, isReady true means this returns non-null.
     */
    private TBSyveTorNativeData findReadyData() {
        List<TBSyveTorNativeData> availableCaches = nativeAd.getNativeADDataList();
        if(availableCaches == null) {
            return null;
        }
        if (availableCaches.isEmpty()) {
            return null;
        }

        for (TBSyveTorNativeData cache: availableCaches) {
            if (cache != null && cache.isReady()) {
                return cache;
            }
        }
        return null;
    }

    public TBSyveTorNativeData getPooledReadyData(boolean useCommon, AdSessionRecord eventDataBean) {
        // The cast assumes obtainCache yields a NativeAdCache, and the result may still be null
        // when the chosen loader has no ready entry.
        NativeAdCache adCache = (NativeAdCache) obtainCache(useCommon, eventDataBean);
        return adCache.findReadyData();
    }

    public void destroyAd() {
        nativeAd.destroy();
    }

    @Override
    public boolean isReady() {
        List<TBSyveTorNativeData> availableCaches = nativeAd.getNativeADDataList();
        if(availableCaches == null) {
            return false;
        }
        if (availableCaches.isEmpty()) {
            return false;
        }

        for (TBSyveTorNativeData cache: availableCaches) {
            if (cache != null && cache.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<AdInfo> getValidAdCaches() {
        return nativeAd.checkValidAdCaches();
    }
}
