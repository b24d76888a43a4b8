/*
 * Wraps one mediation SDK ad object (reward, interstitial, splash or native) in a small load-state
 * machine, so that load requests arriving while a load is under way only queue their listener
 * instead of starting another load. A new load clears the per-load source lists and eCPM maps,
 * attaches a source-status listener, then starts the SDK load; for native ads the load callback
 * notifies the queued listeners on the UI thread and sets the state back to idle. A main-thread
 * Handler returns the state to idle 60 seconds after markLoading or markFailed unless markIdle
 * cancels it first. Before loading, the cache methods ask AdCacheManager's pool, by placement or
 * shared, for a ready loader and otherwise use this one.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.ad.loader.adapter.AbstractAdAdapter;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.gzsyhsdk.util.BigDecimalUtils;
import com.syvetor.hhbt.sdk.TBSyveTorAdSourceStatusListener;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.base.TBSyveTorAdapterError;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitial;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNative;
import com.syvetor.hhbt.sdk.reward.TBSyveTorReward;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplash;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply readiness and the list of valid cached ads; all load state, source lists and
 * eCPM maps are instance fields kept across calls, so one instance tracks one ad object's loads.
 */
public abstract class AbstractAdLoader {

    /**
     * Only STATE_IDLE lets loadAd start a real load; in both other states loadAd just queues the
     * listener and returns, and STATE_LOADING also sets isPending.
     */
    protected static final int STATE_IDLE = -1;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_FAILED = 0;
    protected int loadState = STATE_IDLE;
    protected AType adType;
    /**
     * Chooses between the shared pool and the per-placement pool when preload checks for a ready
     * cache.
     */
    protected boolean sharedPoolEnabled;
    protected String sourceId;
    protected String placementId;
    /**
     * Set when a load request arrives during STATE_LOADING and cleared by markLoading and
     * markFailed; preload uses it to reissue the load without checking the cache.
     */
    protected boolean isPending;
    /**
     * Used only for the delayed state reset, so removeCallbacksAndMessages(null) can safely drop
     * everything posted to it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These four collections describe a single load; loadAd clears all of them before each new
     * load, and updateEcpmMaps fills the two maps from the two lists and the final ad list.
     */
    private final List<AdInfo> biddingAds = new ArrayList<>();
    private final Map<String, Double> biddingEcpmMap = new HashMap<>();
    private final List<AdInfo> loadedAds = new ArrayList<>();
    private final Map<String, Double> loadedEcpmMap = new HashMap<>();

    /**
     * Only two events are recorded: bidding successes go into biddingAds, and load successes from
     * sources that are not header bidding go into loadedAds; the other events are ignored.
     */
    private TBSyveTorAdSourceStatusListener adSourceListener = new TBSyveTorAdSourceStatusListener() {

        @Override
        public void onAdSourceBiddingStart(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceBiddingSuccess(AdInfo adInfo) {
            if (adInfo != null) {
                biddingAds.add(adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingFailed(AdInfo adInfo, TBSyveTorAdapterError TBSyveTorAdapterError) {

        }

        @Override
        public void onAdSourceLoadStart(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceLoadSuccess(AdInfo adInfo) {
            // Header-bidding sources are left out here, so loadedAds holds only non-header-bidding
            // sources.
            if (!adInfo.isHeaderBidding()) {
                loadedAds.add(adInfo);
            }
        }

        @Override
        public void onAdSourceLoadFailed(AdInfo adInfo, TBSyveTorAdapterError TBSyveTorAdapterError) {

        }
    };

    public abstract List<AdInfo> getValidAdCaches();
    protected abstract boolean isReady();

    /**
     * Returns the pool's hit for this placement, or null when the pool has none.
     */
    private AbstractAdLoader getCachedAdByPlacement(AbstractAdLoader cache, String placement) {
        AbstractAdLoader cached = queryPoolByPlacement(cache, placement);
        if (cached != null) {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placement+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return cached;
        }
        return null;
    }

    private AbstractAdLoader getSharedCachedAd(AbstractAdLoader cache) {
        AbstractAdLoader cached = queryPool(cache);
        if (cached != null) {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return cached;
        }
        return null;
    }

    private void resetLoadState() {
        loadState = STATE_IDLE;
    }

    /**
     * Asks the AdCacheManager singleton using this loader's adType, the requesting loader and the
     * placement id.
     */
    private AbstractAdLoader queryPoolByPlacement(AbstractAdLoader cache, String placement) {
        return AdCacheManager.getInstance().getCache(adType, cache, placement);
    }

    /**
     * A linear scan: the first element seeds the result, and a later one replaces it only when its
     * eCPM is strictly greater, so ties keep the earlier ad; a null or empty list returns null.
     * Example: eCPMs "120", "300", "300" give the second ad, because the third only ties. An empty
     * eCPM on either side is replaced by a fixed default string before the comparison.
     */
    public static AdInfo selectHighestEcpmAd(List<AdInfo> ads){
        AdInfo highest = null;
        if (ads != null) {
            for (AdInfo currentAd: ads) {
                if (highest == null) {
                    highest = currentAd;
                } else {
                    String existingPrice = highest.geteCPM();
                    String newPrice = currentAd.geteCPM();

                    if (TextUtils.isEmpty(existingPrice)){
                        existingPrice = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    if (TextUtils.isEmpty(newPrice)){
                        newPrice = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    if (BigDecimalUtils.isGreaterThan(newPrice, existingPrice)) {
                        highest = currentAd;
                    }

                }
            }
        }
        return highest;
    }

    /**
     * Shared-pool lookup: unlike queryPoolByPlacement, no placement id is passed.
     */
    private AbstractAdLoader queryPool(AbstractAdLoader cache) {
        return AdCacheManager.getInstance().getCache(adType, cache);
    }

    // 60 秒后自动复位加载状态
    private void scheduleStateReset() {
        // Dropping every pending callback first means each markLoading or markFailed call restarts
        // the full 60-second window, and at most one reset is pending at a time.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> resetLoadState(), 60_000);
    }

    /**
     * Never returns null. When the pool returns a different loader, that loader is returned and
     * its placement id is written into the record's adImpressionTag; when the pool returns this
     * loader or nothing, this loader is returned and the record is left as it is.
     */
    protected AbstractAdLoader obtainCache(boolean isShared, AdSessionRecord eventDataBean) {
        AbstractAdLoader result = null;
        AbstractAdLoader pool = null;
        if (isShared) {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            pool = getSharedCachedAd(this);
        } else {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String TAGS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLogs = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            pool = getCachedAdByPlacement(this, placementId);
        }
        if (pool != null) {
            if (pool != this) {
                result = pool;
                if (eventDataBean != null) {
                    eventDataBean.adImpressionTag = pool.placementId;
                }
                String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +pool.placementId;
            }
        } else {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return result != null ? result : this;
    }

    /**
     * The listener type is generic, but only the native branch reads listenerList, casting every
     * entry to NativeAdLoadListener. For the other three ad types the method never changes the
     * state after starting the load, so it returns to idle via the 60-second reset or a later
     * markIdle call.
     */
    public <T> void loadAd(Object ad, List<T> listenerList, T listener) {
        // State 0 (STATE_FAILED) is also the state this method sets when it starts a load, so
        // calls made during that load arrive here and are only queued.
        if (loadState == STATE_FAILED) {
            if (listenerList != null && listener != null) {
                listenerList.add(listener);
            }
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        } if(loadState == STATE_LOADING) {
            isPending = true;
            if (listenerList != null && listener != null) {
                listenerList.add(listener);
            }
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        } else{
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            if (listenerList != null && listener != null) {
                listenerList.add(listener);
            }
            // Sets the state to 0 and starts the 60-second reset, so until the load callback calls
            // markIdle or the timer fires, any further loadAd call only queues its listener.
            markFailed();
            // Clearing before the load keeps the lists and maps limited to the sources of this
            // load.
            biddingAds.clear();
            biddingEcpmMap.clear();
            loadedEcpmMap.clear();
            loadedAds.clear();
            if (ad instanceof TBSyveTorReward) {
                TBSyveTorReward reward = (TBSyveTorReward) ad;
                // The source listener is attached before loadAd so that no source event of this
                // load is missed; the same order is kept in the other branches.
                reward.setAdSourceStatusListener(adSourceListener);
                reward.loadAd();
            } else if (ad instanceof  TBSyveTorInterstitial) {
                TBSyveTorInterstitial interstitial = (TBSyveTorInterstitial) ad;
                interstitial.setAdSourceStatusListener(adSourceListener);
                interstitial.loadAd();
            } else if (ad instanceof  TBSyveTorSplash) {
                TBSyveTorSplash splash = (TBSyveTorSplash) ad;
                splash.setAdSourceStatusListener(adSourceListener);
                // Splash ads are started with loadAdOnly rather than loadAd.
                splash.loadAdOnly();
            } else if (ad instanceof TBSyveTorNative) {
                TBSyveTorNative tbSyveTorNative = (TBSyveTorNative) ad;
                tbSyveTorNative.setAdSourceStatusListener(adSourceListener);
                tbSyveTorNative.loadAd(new TBSyveTorNative.NativeAdLoadListener() {
                    @Override
                    public void onError(TBSyveTorError error, String placementId) {
                        String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String printLog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (listenerList != null) {
                            // Each queued listener is called on the UI thread; the lambdas capture
                            // the listener itself, so clearing the list right after the loop does
                            // not affect the posted calls, and the next load does not notify these
                            // listeners again.
                            for (Object t: listenerList) {
                                ThreadHelper.runOnUiThread(()->{
                                    ((TBSyveTorNative.NativeAdLoadListener)t).onError(error, placementId);
                                });
                            }
                            listenerList.clear();
                        }
                        // Returns the state to idle and cancels the pending 60-second reset, so a
                        // new load can start immediately.
                        AbstractAdLoader.this.markIdle();
                    }

                    @Override
                    public void onFeedAdLoad(String placementId) {
                        String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String printLog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // The eCPM maps are rebuilt from the native ad's valid caches before the
                        // listeners are notified, so a listener can read getBiddingEcpmMap and
                        // getLoadedEcpmMap and get the values for this load.
                        AbstractAdLoader.this.updateEcpmMaps(tbSyveTorNative.checkValidAdCaches());
                        if (listenerList != null) {
                            for (Object t: listenerList) {
                                ThreadHelper.runOnUiThread(()->{
                                    ((TBSyveTorNative.NativeAdLoadListener)t).onFeedAdLoad(placementId);
                                });
                            }
                            listenerList.clear();
                        }
                        AbstractAdLoader.this.markIdle();
                    }
                });
            }
        }
    }

    /**
     * Sets STATE_LOADING, which makes loadAd mark later requests as pending, and starts a new
     * 60-second reset window.
     */
    protected void markLoading() {
        loadState = STATE_LOADING;
        isPending = false;
        scheduleStateReset();
    }

    /**
     * 加载缓存
     */
    protected AbstractAdLoader loadCacheOrRun(boolean preload, boolean shared, AdSessionRecord record, Runnable runnable, Runnable errorRunnable) {
        // With preload false, a ready loader from the pool (or this one) gets runnable posted to
        // the UI thread and is returned; otherwise, including every preload call, errorRunnable is
        // posted and this loader is returned.
        AbstractAdLoader cached = this;
        if (preload == false) {
            cached = obtainCache(shared, record);
            if (cached.isReady()) {
                ThreadHelper.runOnUiThread(runnable);
                return cached;
            }
        }
        ThreadHelper.runOnUiThread(errorRunnable);
        return this;
    }

    /**
     * Sets state 0, which loadAd treats as a load already under way, clears isPending and restarts
     * the 60-second reset.
     */
    protected void markFailed() {
        loadState = STATE_FAILED;
        isPending = false;
        scheduleStateReset();
    }

    /**
     * Returns the live map itself, so callers see later updates and the clear at the start of the
     * next load.
     */
    public Map<String, Double> getBiddingEcpmMap() {
        return biddingEcpmMap;
    }

    /**
     * The winner is the highest-eCPM entry of ads; every source sharing the winner's network
     * placement id is skipped, so the maps hold only the losing networks, converted by centsToYuan
     * and keyed by resolved network name. The first two passes copy biddingAds and loadedAds,
     * where a later entry for the same network overwrites an earlier one; the third pass, over
     * ads, keeps the larger value per network.
     */
    protected void updateEcpmMaps(List<AdInfo> ads) {
        AdInfo adInfo = selectHighestEcpmAd(ads);
        if (null != adInfo) {
            String biddingWinnerId = adInfo.getNetworkPlacementId();

            for(AdInfo temp : biddingAds) {
                if(!TextUtils.equals(biddingWinnerId, temp.getNetworkPlacementId())) {
                    String eCPM = temp.geteCPM();
                    if(!TextUtils.isEmpty(eCPM)){
                        double ecpm = AbstractAdAdapter.centsToYuan(eCPM);
                        String network = AbstractAdAdapter.resolveNetworkName(temp.getNetworkId(), temp.getNetworkName());
                        biddingEcpmMap.put(network, ecpm);
                    }
                }
            }

            for(AdInfo temp : loadedAds) {
                if(!TextUtils.equals(biddingWinnerId, temp.getNetworkPlacementId())) {
                    String eCPM = temp.geteCPM();
                    if(!TextUtils.isEmpty(eCPM)){
                        double ecpm = AbstractAdAdapter.centsToYuan(eCPM);
                        String network = AbstractAdAdapter.resolveNetworkName(temp.getNetworkId(), temp.getNetworkName());
                        loadedEcpmMap.put(network, ecpm);
                    }
                }
            }

            // When the winner has no network placement id, the third pass is skipped entirely.
            if (ads != null && biddingWinnerId != null) {
                for (AdInfo ad : ads) {
                    if (!biddingWinnerId.equals(ad.getNetworkPlacementId())) {
                        // A failure converting or naming one ad skips only that ad; the remaining
                        // ads are still recorded.
                        try {
                            String eCPM = ad.geteCPM();
                            if (!TextUtils.isEmpty(eCPM)) {
                                double ecpm = AbstractAdAdapter.centsToYuan(eCPM);
                                String network = AbstractAdAdapter.resolveNetworkName(ad.getNetworkId(), ad.getNetworkName());
                                if (ad.isHeaderBidding()) {
                                    if (biddingEcpmMap.containsKey(network)) {
                                        Double existing = biddingEcpmMap.get(network);
                                        // Keeps the maximum: if network A already maps to 3.0 and
                                        // this ad converts to 2.0, 3.0 stays; if it converts to
                                        // 4.0, 4.0 replaces it.
                                        if (existing != null && existing > ecpm) {
                                            ecpm = existing;
                                        }
                                    }
                                    biddingEcpmMap.put(network, ecpm);
                                } else {
                                    if (loadedEcpmMap.containsKey(network)) {
                                        Double existing = loadedEcpmMap.get(network);
                                        if (existing != null && existing > ecpm) {
                                            ecpm = existing;
                                        }
                                    }
                                    loadedEcpmMap.put(network, ecpm);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public Map<String, Double> getLoadedEcpmMap() {
        return loadedEcpmMap;
    }

    /**
     * Passes no listener list, so a preload queues nothing and only starts or joins a load.
     */
    protected void preload(Object ad) {

        // When RemoteFlags.isSecondaryEnabled() is true, preloading is skipped entirely.
        if (RemoteFlags.isSecondaryEnabled()) {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        // A request that arrived during an earlier load is reissued at once, without checking the
        // cache.
        if (isPending) {
            String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            loadAd(ad, null, null);
            return;
        }
        String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String printLog = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Loads only when neither the pool's loader nor this one is ready; obtainCache is given no
        // record, so no impression tag is written.
        if (!obtainCache(sharedPoolEnabled, null).isReady()) {
            String TAGS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String printLogs = this+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +placementId+StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            loadAd(ad, null, null);
        }
    }

    /**
     * Returns the highest eCPM string among getValidAdCaches, or a fixed fallback string when
     * there is no ad or its eCPM is empty.
     */
    public String getBestEcpm() {
        AdInfo adInfo = selectHighestEcpmAd(getValidAdCaches());
        if (adInfo == null) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String value = adInfo.geteCPM();
        return TextUtils.isEmpty(value) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : value;
    }

    /**
     * 解析最终持有就绪数据的对象：自身就绪则用自身，否则去缓存池取，仍未就绪则返回自身。
     */
    public AbstractAdLoader resolveCache(boolean useSharedPool, AdSessionRecord record) {
        // Unlike loadCacheOrRun, this checks this loader's own readiness first and posts nothing.
        // obtainCache may still write the record's adImpressionTag for a pooled loader even when
        // that loader is not ready and this one is returned.
        AbstractAdLoader cache = this;
        if (isReady()) {
            return cache;
        }
        cache = obtainCache(useSharedPool, record);
        if (cache.isReady()) {
            return cache;
        }
        return this;
    }

    /**
     * Unlike resetLoadState, which the timer runs, this also cancels the pending reset; isPending
     * is left unchanged.
     */
    protected void markIdle() {
        loadState = STATE_IDLE;
        mainHandler.removeCallbacksAndMessages( null);
    }
}
