/*
 * Decides, per placement id, whether an ad loader loads now or waits behind another one. preload
 * puts each request on one background thread, so doPreload handles requests one at a time in
 * submission order. A fallback loader claims an empty adCache slot for its placement, and later
 * non-fallback loaders queue in that slot. When the fallback loader's load ends, successfully or
 * not, each queued loader's loadAd is posted and the slot is removed. A non-fallback loader with
 * no slot to join marks its placement in loadingKeys until its own load ends; meanwhile fallback
 * requests for that placement report true and register nothing.
 */
package com.syvetor.gzsyhsdk.cache2;

import android.text.TextUtils;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.cache.AdHolderCache;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告预加载管理器类
 */
public class AdPreloadManager {

    /**
     * Maps a placement id to a map holding the fallback loader that claimed it; that loader's list
     * is the queue of loaders waiting on it.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<AdWorkerKey, CopyOnWriteArrayList<AdWorkerKey>>> adCache = new ConcurrentHashMap<>();
    /**
     * Placement ids with a non-fallback load in progress; doPreload adds them and that loader's
     * listener removes them.
     */
    private final CopyOnWriteArrayList<String> loadingKeys = new CopyOnWriteArrayList<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns the first non-null queue for the placement, or null when the id is null or the
     * placement has no entries; doPreload adds a key only to an empty map, so there is normally
     * just one entry.
     */
    private List<AdWorkerKey> findCachedWorkers(AdLoader adWorker) {
        String placementId = adWorker.getPlacementId();

        if (placementId == null) return null;
        if (adCache.containsKey(placementId)) {
            ConcurrentHashMap<AdWorkerKey, CopyOnWriteArrayList<AdWorkerKey>> map = adCache.get(placementId);
            if (null == map || map.isEmpty()) {
                return null;
            }
            for (AdWorkerKey adWorkerKey : map.keySet()) {
                CopyOnWriteArrayList<AdWorkerKey> adWorkerKeys = map.get(adWorkerKey);
                if (null != adWorkerKeys) {
                    return adWorkerKeys;
                }
            }
        }

        return null;
    }

    /**
     * Calls back true when the request joins or defers to work already under way, and false after
     * it has attached a listener for its own load; an empty placement id gets false at once.
     */
    private void doPreload(AdLoader adWorker, Callback<Boolean> callback) {
        String placementId = adWorker.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            callback.onResult(false);
            return;
        }

        ConcurrentHashMap<AdWorkerKey, CopyOnWriteArrayList<AdWorkerKey>> map;
        AdWorkerKey key = new AdWorkerKey();
        key.worker = adWorker;
        if (adWorker.isFallback()) {
            // A non-fallback load for this placement is running, so the fallback request reports
            // true and claims nothing.
            if (loadingKeys.contains(placementId)) {
                // 日志内容，未输出
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tag = adWorker.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                callback.onResult(true);
                return;
            }

            if (adCache.containsKey(placementId)) {
                map = adCache.get(placementId);
                if (null == map) map = new ConcurrentHashMap<>();
            } else {
                map = new ConcurrentHashMap<>();
                adCache.put(placementId, map);
            }

            // Another fallback loader already owns this placement; report true and leave its queue
            // alone.
            if (!map.isEmpty()) {
                callback.onResult(true);
                return;
            }

            // Claims the placement with an empty waiting queue for non-fallback requests to join.
            map.put(key, new CopyOnWriteArrayList<>());

            key.worker.addListener(new AdLoadListener(adWorker) {
                @Override
                public void onAdLoadFailed(ResultInfo errorInfo) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String tag = adWorker.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    List<AdWorkerKey> list = findCachedWorkers(adWorker);
                    if (null == list) return;
                    // 让排队等待的广告重新加载
                    for (AdWorkerKey key1 : list) {
                        // Each waiting loader's loadAd goes through ThreadHelper.post instead of
                        // being called from the listener.
                        ThreadHelper.post(() -> key1.worker.loadAd());
                    }
                    // Removing the slot after the posts lets the next fallback request claim the
                    // placement again.
                    adCache.remove(adWorker.getPlacementId());
                }

                @Override
                public void onAdLoaded() {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String tag = adWorker.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // Only a successful load hands the fallback loader to AdHolderCache; the
                    // failure path skips this step.
                    AdHolderCache.getInstance().addHolder(key.worker);
                    List<AdWorkerKey> list = findCachedWorkers(adWorker);
                    if (null == list) return;
                    // 让排队等待的广告重新加载
                    for (AdWorkerKey key1 : list) {
                        ThreadHelper.post(() -> key1.worker.loadAd());
                    }
                    adCache.remove(adWorker.getPlacementId());
                }
            });
            callback.onResult(false);
            return;
        }

        // Example: fallback loader F has claimed placement P; a non-fallback loader N for P lands
        // here, joins F's queue and gets true; when F loads or fails, N.loadAd is posted.
        if (adCache.containsKey(placementId)) {
            map = adCache.get(placementId);
            if (null != map && !map.isEmpty()) {
                for (AdWorkerKey adWorkerKey : map.keySet()) {
                    CopyOnWriteArrayList<AdWorkerKey> adWorkerKeys = map.get(adWorkerKey);
                    if (null == adWorkerKeys) {
                        adWorkerKeys = new CopyOnWriteArrayList<>();
                        map.put(adWorkerKey, adWorkerKeys);
                    }
                    // The queue is a list, so a loader preloaded twice is queued, and later
                    // reloaded, twice.
                    adWorkerKeys.add(key);
                    callback.onResult(true);
                    return;
                }
            }
        }

        key.worker.addListener(new AdLoadListener(adWorker) {
            @Override
            public void onAdLoadFailed(ResultInfo errorInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;
                // The mark is cleared on either outcome, so fallback requests for the placement
                // can claim it again.
                loadingKeys.remove(placementId);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tag1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;
            }

            @Override
            public void onAdLoaded() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;
                loadingKeys.remove(placementId);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tag1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;
            }
        });
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;
        loadingKeys.add(placementId);
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tag2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loadingKeys;

        callback.onResult(false);
    }

    public static AdPreloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AdPreloadManager instance = new AdPreloadManager();
    }

    private static class AdLoadListener extends EmptyAdListener {
        final AdLoader worker;

        public AdLoadListener(AdLoader adWorker) {
            this.worker = adWorker;
        }
    }

    /**
     * Equality and hash follow the wrapped loader, so worker must be set before a key is used in a
     * map or list.
     */
    private static class AdWorkerKey {
        private AdLoader worker;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AdWorkerKey)) return false;
            AdWorkerKey key = (AdWorkerKey) obj;
            return worker.equals(key.worker);
        }

        @Override
        public int hashCode() {
            return worker.hashCode();
        }
    }

    /**
     * Returns at once; the callback runs later on the single executor thread, not the caller's.
     */
    public void preload(AdLoader adWorker, Callback<Boolean> commonRunnable) {
        executor.execute(() -> AdPreloadManager.this.doPreload(adWorker, commonRunnable));
    }
}
