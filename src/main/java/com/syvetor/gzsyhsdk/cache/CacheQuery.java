/*
 * Reports what the ad cache currently holds for one position as a list of ValidCache records. It
 * asks AdHolderCache twice, first through hasAvailable and then through getAvailable, and copies
 * fields from the chosen loader's ad source. Each of those calls also prunes stale entries from
 * the cache.
 */
package com.syvetor.gzsyhsdk.cache;

import com.syvetor.basis.componentprovider.syh.bean.ValidCache;
import com.syvetor.gzsyhsdk.adloader.base.AdInfo2;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class CacheQuery {
    public static CacheQuery getInstance() {
        return CacheQuery.InstanceHolder.INSTANCE;
    }

    public List<ValidCache> getValidCaches(String positionId) {
        boolean hasAvailable = AdHolderCache.getInstance().hasAvailable(positionId);
        List<ValidCache> validCaches = new ArrayList<>();
        // The list holds at most one record; it stays empty when nothing is available or the
        // loader has no ad source.
        if (hasAvailable) {
            AdLoader adHolder = AdHolderCache.getInstance().getAvailable(positionId);
            if (adHolder != null) {
                AdInfo2 adInfo2 = adHolder.getAdSource();
                if (adInfo2 != null) {
                    ValidCache validCache = new ValidCache();
                    validCache.key = adInfo2.placeId;
                    validCache.ecpm = adInfo2.ecpm;
                    validCache.title = adInfo2.title;
                    // The numeric timestamp is stored as text, e.g. 12345 becomes "12345".
                    validCache.timestamp = String.valueOf(adInfo2.timestamp);
                    validCaches.add(validCache);
                }
            }

        }
        return validCaches;
    }

    private static class InstanceHolder {
        private static final CacheQuery INSTANCE = new CacheQuery();
    }

    private CacheQuery() {

    }
}
