/*
 * Keeps a process-wide cache of ad loaders grouped by placement id, each wrapped in a CachedHolder
 * that records when it was stored. addHolder appends to the list for a placement, and getAvailable
 * and pollAvailable both go through pickBest to choose an entry, with pollAvailable also taking it
 * out of the list. pickBest prunes stale entries from the stored list itself, so hasAvailable,
 * which is getAvailable reduced to a boolean, also shrinks the cache.
 */
package com.syvetor.gzsyhsdk.cache;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.adloader.base.AdInfo2;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdHolderCache {
    /**
     * Lists keyed by placement id; CopyOnWriteArrayList lets pickBest iterate a snapshot while
     * other threads add or remove entries.
     */
    protected final Map<String, CopyOnWriteArrayList<CachedHolder>> holders = new ConcurrentHashMap<>();

    /**
     * Mutates the given list by dropping every entry that is expired, loading or registering, then
     * returns the surviving entry with the largest ecpm, or null if none survive. Ties keep the
     * earlier entry, and an entry whose ad source is null is never compared: for ecpm 5, then a
     * null source, then 8, the pick goes 5, stays 5, then becomes 8.
     */
    private CachedHolder pickBest(List<CachedHolder> aHolders) {
        CachedHolder ca = null;
        List<CachedHolder> removeList = new ArrayList<>();

        for (CachedHolder a : aHolders) {
            //移除无效的
            if (a.isExpired() || a.holder.isLoading() || a.holder.isRegistering()) {
                removeList.add(a);
                continue;
            }
            if (ca == null) {
                ca = a;
            } else {
                AdInfo2 aEcpm = a.holder.getAdSource();
                AdInfo2 caEcpm = ca.holder.getAdSource();
                if (aEcpm != null && caEcpm != null) {
                    if (aEcpm.ecpm > caEcpm.ecpm) {
                        ca = a;
                    }
                }
            }
        }
        // Removal waits until the loop ends so all invalid entries go in one call against the
        // shared list.
        aHolders.removeAll(removeList);


        if (ca != null) {
            return ca;
        }
        return null;
    }

    public static AdHolderCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdLoader getAvailable(String adposId) {
        if (holders.containsKey(adposId)) {
            CopyOnWriteArrayList<CachedHolder> aHolders = holders.get(adposId);
            if (aHolders != null && !aHolders.isEmpty()) {
                CachedHolder cacheHolder = pickBest(aHolders);
                holders.put(adposId, aHolders);
                if (cacheHolder != null) {
                    BaseAdLoader sourceSession = cacheHolder.holder.getSourceSession();
                    if (sourceSession != null) {
                        if (sourceSession.isLoadFailed()) {
                            return cacheHolder.holder;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void addHolder(AdLoader aHolder) {
        String placementId = aHolder.getPlacementId();
        // A blank placement id means the loader is not cached at all; otherwise its listeners are
        // cleared before it is stored.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        aHolder.clearListeners();
        CopyOnWriteArrayList<CachedHolder> aHolders = null;
        if (holders.containsKey(placementId)) {
            aHolders = holders.get(placementId);
        }
        if (aHolders == null) {
            aHolders = new CopyOnWriteArrayList<>();
        }
        // The wrap stamps the current elapsedRealtime, so expiry counts from entry into the cache;
        // adding the same loader twice makes two entries.
        aHolders.add(CachedHolder.wrap(aHolder));
        holders.put(placementId, aHolders);
    }

    public boolean hasAvailable(String adposId) {
        AdLoader adHolder = getAvailable(adposId);
        return adHolder != null;
    }


    public AdLoader pollAvailable(String adposId) {
        if (holders.containsKey(adposId)) {
            CopyOnWriteArrayList<CachedHolder> aHolders = holders.get(adposId);
            if (aHolders != null && !aHolders.isEmpty()) {
                CachedHolder cacheHolder = pickBest(aHolders);
                // The picked entry leaves the list whatever the checks below decide; when nothing
                // was picked, remove(null) finds no match and leaves the list unchanged.
                aHolders.remove(cacheHolder);
                holders.put(adposId, aHolders);
                if (cacheHolder != null) {
                    BaseAdLoader sourceSession = cacheHolder.holder.getSourceSession();
                    if (sourceSession != null) {
                        if (sourceSession.isLoadFailed()) {
                            return cacheHolder.holder;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The JVM builds the single instance on the first getInstance call, and class initialisation
     * runs once, so every caller shares that one cache.
     */
    private static class InstanceHolder {
        private static final AdHolderCache INSTANCE = new AdHolderCache();
    }

    private AdHolderCache() {

    }
}
