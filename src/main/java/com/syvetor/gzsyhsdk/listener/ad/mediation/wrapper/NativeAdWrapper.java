/*
 * Wraps a native-ad cache for one ad position and hands load results to a single caller listener.
 * The constructor picks the cache from the remote flag: either a new private NativeAdCache or one
 * that AdCacheManager returns for adposId. Loading runs on the UI thread through loadAsync. A load
 * error first tries loadCacheOrRun, and isReady calls resolveCache; both can swap adImpl for
 * another cache instance. After that swap, the ecpm maps, valid-ad list and ready state all come
 * from the replacement.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNative;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeData;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeRequest;

import java.util.List;
import java.util.Map;

public class NativeAdWrapper {
    /**
     * Not final, because isReady and the load-error path replace it. A replacement stays in use
     * for the rest of this wrapper's life.
     */
    private NativeAdCache adImpl;
    private boolean isPreload;
    private AdSessionRecord eventData;
    private boolean useSharedPool;

    public NativeAdWrapper(Activity activity, TBSyveTorNativeRequest wmNativeAdRequest, String adposId, boolean isPreloadMode, boolean useSharedPool, AdSessionRecord eventDataBean) {
        this.isPreload = isPreloadMode;
        this.useSharedPool = useSharedPool;
        this.eventData = eventDataBean;
        // With the flag on, the wrapper owns a private cache, and destroy only tears down in that
        // case. With it off, the cache comes from AdCacheManager keyed by adposId.
        if (RemoteFlags.isSecondaryEnabled()) {
            this.adImpl = new NativeAdCache(activity, wmNativeAdRequest);
        } else {
            this.adImpl = AdCacheManager.getInstance().getNativeAd(activity, adposId, wmNativeAdRequest);
        }
        // Runs after both branches, so a cache that came from the manager also has its pool flag
        // and source id overwritten here.
        this.adImpl.sharedPoolEnabled = useSharedPool;
        this.adImpl.sourceId = adposId;
    }

    private void preloadAd() {
        this.adImpl.loadAd();
    }

    public Map<String, Double> getEcpmMap() {
        return this.adImpl.getLoadedEcpmMap();
    }

    public Map<String, Double> getBidMap() {
        return this.adImpl.getBiddingEcpmMap();
    }

    public void destroy() {
        if (RemoteFlags.isSecondaryEnabled()) {
            this.adImpl.destroyAd();
        }
    }

    /**
     * Uses the arguments passed here, not the useSharedPool and eventData stored by the
     * constructor.
     */
    public TBSyveTorNativeData getNativeData(boolean useSharedPool, AdSessionRecord eventDataBean) {
        return this.adImpl.getPooledReadyData(useSharedPool, eventDataBean);
    }

    public boolean isReady() {
        // The cast assumes resolveCache returns a NativeAdCache. Once reassigned, isReady reports
        // on the resolved cache.
        this.adImpl = (NativeAdCache) this.adImpl.resolveCache(this.useSharedPool, this.eventData);
        return this.adImpl.isReady();
    }

    public List<AdInfo> getValidAds() {
        return this.adImpl.getValidAdCaches();
    }

    public void setLoadListener(final TBSyveTorNative.NativeAdLoadListener listener) {
        this.adImpl.addLoadListener(new TBSyveTorNative.NativeAdLoadListener() {
            // The first lambda runs when a usable cache is found and reports it to the caller as a
            // successful feed load. The second forwards the original error and placement id.
            @Override
            public void onError(TBSyveTorError error, String placementId) {
                // Try a cached ad before reporting the failure
                NativeAdWrapper.this.adImpl = (NativeAdCache) NativeAdWrapper.this.adImpl.loadCacheOrRun(NativeAdWrapper.this.isPreload, NativeAdWrapper.this.useSharedPool, NativeAdWrapper.this.eventData, () -> listener.onFeedAdLoad(placementId), () -> listener.onError(error, placementId));
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                listener.onFeedAdLoad(placementId);
            }
        });
    }

    public void loadAsync() {
        // preloadAd is posted to the UI thread, so this call returns before loading begins.
        ThreadHelper.runOnUiThread(() -> preloadAd());
    }
}
