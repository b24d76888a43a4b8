/*
 * Keeps the ad configuration in memory and in MMKV storage, and fetches it again from the server
 * once the in-memory copy is older than an hour. loadConfig serves cachedConfig while it is fresh.
 * Otherwise fetchConfig runs on a background executor and merges concurrent callers into one
 * request whose result reaches every waiting callback. A response with a non-empty position list
 * is stored, replaces cachedConfig, clears positionCache and stamps lastFetchTime. A failed, empty
 * or unparsable response falls back to the stored copy. getPositionConfig resolves one position by
 * id and user group and memoises hits in positionCache.
 */
package com.syvetor.gzsyhsdk.ad.core.config;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.loader.AdApiClient;
import com.syvetor.gzsyhsdk.ad.core.config.AdConfigBean.AdPosConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdConfigCache {

    /**
     * 3600 * 1000 = 3,600,000 ms, compared against SystemClock.elapsedRealtime() differences.
     */
    private static final long CACHE_TTL_MS = 3600 * 1000L;
    private static final String RESERVED_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private final MMKV storage = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    private final AdApiClient configFetcher = AdApiClient.getInstance();
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    private final List<Callback<AdConfigBean>> pendingCallbacks = new CopyOnWriteArrayList<>();
    private AdConfigBean cachedConfig;
    private final ConcurrentHashMap<String, AdPosConfig> positionCache = new ConcurrentHashMap<>();
    /**
     * Stays -1 until the first successful fetch and is set only on success, so a result read back
     * from storage never counts as fresh.
     */
    private long lastFetchTime = -1L;

    public static AdConfigCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Yields null when nothing is stored or when parsing throws.
     */
    private AdConfigBean readCachedConfig() {
        String json = storage.decodeString(CACHE_KEY, null);
        try {
            return JSON.parseObject(json, AdConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void requestConfig(Callback<AdConfigBean> callback) {
        configFetcher.requestAdConfig(
                response -> onConfigResponse(callback, response),
                error -> onRequestError(callback, error)
        );
    }

    /**
     * The stored copy, possibly null, answers a network error; lastFetchTime is left unchanged, so
     * the next load tries the server again.
     */
    private void onRequestError(Callback<AdConfigBean> callback, VolleyError error) {
        callback.onResult(readCachedConfig());
    }

    /**
     * A null callback, as passed by refresh(), just triggers the fetch without registering a
     * listener.
     */
    private void fetchConfig(Callback<AdConfigBean> callback) {
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // only one request runs at a time; callers arriving meanwhile wait for its result
        if (fetching.compareAndSet(false, true)) {
            requestConfig(new Callback<AdConfigBean>() {
                @Override
                public void onResult(AdConfigBean config) {
                    // The result is handed back through ThreadHelper.post; finish then posts the
                    // notification and clears the flag so that a later caller can start a new
                    // request.
                    ThreadHelper.post(() -> finish(config));
                }

                private void finish(AdConfigBean config) {
                    ThreadHelper.post(() -> notifyPending(config));
                    fetching.set(false);
                }

                private void notifyPending(AdConfigBean config) {
                    // Each waiting callback is posted on its own, and the list is emptied
                    // afterwards so that a callback is answered at most once per fetch.
                    for (Callback<AdConfigBean> cb : pendingCallbacks) {
                        ThreadHelper.post(() -> cb.onResult(config));
                    }
                    pendingCallbacks.clear();
                }
            });
        }
    }

    private void onConfigResponse(Callback<AdConfigBean> callback, JSONObject response) {
        try {
            String json = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            AdConfigBean configData = JSON.parseObject(json, AdConfigBean.class);
            // Only a non-empty position list is accepted; an empty list leaves the cache and
            // timestamp untouched and falls through to the stored copy.
            if (configData != null && configData.adPositions != null && !configData.adPositions.isEmpty()) {
                storage.encode(CACHE_KEY, json);
                cachedConfig = configData;
                // Memoised positions may belong to the replaced configuration, so they are
                // dropped.
                positionCache.clear();
                lastFetchTime = SystemClock.elapsedRealtime();
                callback.onResult(configData);
                return;
            }
        } catch (Exception ignored) {
        }
        callback.onResult(readCachedConfig());
    }

    private void loadConfig(Callback<AdConfigBean> callback) {
        // Example: a fetch at 10,000 ms read at 3,500,000 ms gives 3,490,000 < 3,600,000 and is
        // served from memory; at 3,700,000 ms a new fetch runs on the executor.
        if (lastFetchTime != -1L && SystemClock.elapsedRealtime() - lastFetchTime < CACHE_TTL_MS && cachedConfig != null) {
            if (callback != null) {
                callback.onResult(cachedConfig);
            }
        } else {
            ThreadHelper.execute(() -> fetchConfig(callback));
        }
    }

    /**
     * A positionCache hit returns without checking the group again and without looking at config;
     * otherwise the first entry whose positionId equals adPosId and whose userGroup PhoneIdHelper
     * accepts is memoised and returned.
     */
    private AdPosConfig findPosition(String adPosId, AdConfigBean config) {
        if (positionCache.containsKey(adPosId)) {
            AdPosConfig cached = positionCache.get(adPosId);
            if (cached != null) {
                return cached;
            }
        }
        if (config != null && config.adPositions != null) {
            for (AdPosConfig pos : config.adPositions) {
                if (adPosId.equals(pos.positionId) && PhoneIdHelper.isInGroup(pos.userGroup)) {
                    positionCache.put(adPosId, pos);
                    return pos;
                }
            }
        }
        return null;
    }

    public void refresh() {
        loadConfig(null);
    }

    /**
     * A null id is answered with null at once, on the caller's thread, which also keeps
     * adPosId.equals in findPosition from seeing null.
     */
    public void getPositionConfig(String adPosId, Callback<AdPosConfig> callback) {
        if (adPosId == null) {
            callback.onResult(null);
            return;
        }
        // Fast path on the caller's thread; a position missing from a fresh config still goes
        // through loadConfig, which returns the same cachedConfig, so the answer is null,
        // delivered through ThreadHelper.post.
        if (lastFetchTime != -1L && SystemClock.elapsedRealtime() - lastFetchTime < CACHE_TTL_MS) {
            AdConfigBean config = cachedConfig;
            if (config != null) {
                AdPosConfig pos = findPosition(adPosId, config);
                if (pos != null) {
                    callback.onResult(pos);
                    return;
                }
            }
        }
        loadConfig(new Callback<AdConfigBean>() {
            @Override
            public void onResult(AdConfigBean config) {
                ThreadHelper.post(() -> resolve(adPosId, config, callback));
            }

            private void resolve(String adPosId, AdConfigBean config, Callback<AdPosConfig> callback) {
                callback.onResult(findPosition(adPosId, config));
            }
        });
    }

    /**
     * The holder class creates the single instance on the first getInstance call, relying on the
     * JVM's thread-safe class initialisation.
     */
    private static class InstanceHolder {
        private static final AdConfigCache INSTANCE = new AdConfigCache();
    }
}
