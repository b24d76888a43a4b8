/*
 * Pairs a cached ad loader with the elapsedRealtime at which it was stored and decides when it has
 * gone stale: reward-type ads last 30 minutes and all others 45.
 */
package com.syvetor.gzsyhsdk.cache;

import android.os.SystemClock;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;

import java.util.concurrent.TimeUnit;

public class CachedHolder {
    public final AdLoader holder;
    public final long cacheTime;

    public CachedHolder(AdLoader aHolder, long cacheTime) {
        this.holder = aHolder;
        this.cacheTime = cacheTime;
    }

    /**
     * elapsedRealtime counts from boot and does not follow wall-clock changes, so adjusting the
     * device clock does not change expiry.
     */
    public static CachedHolder wrap(AdLoader aHolder) {
        return new CachedHolder(aHolder, SystemClock.elapsedRealtime());
    }

    public static boolean isExpiredFor(AInfoAdSourceType aType, long cacheTime) {
        // Same rule keyed on the source type instead of the loader's params; e.g. a reward video
        // cached at 1,000,000 ms expires once elapsedRealtime reaches 2,800,000.
        long timeoutMinutes = aType == AInfoAdSourceType.REWARD_VIDEO ? 30 : 45;
        return SystemClock.elapsedRealtime() - cacheTime >= TimeUnit.MINUTES.toMillis(timeoutMinutes);
    }

    public boolean isExpired() {
        AdLoader.LoadParams params = this.holder.getParams();
        // Null params fall back to the 45-minute limit.
        long timeoutMinutes = params != null && params.adType == AType.REWARD ? 30 : 45;
        return SystemClock.elapsedRealtime() - cacheTime >= TimeUnit.MINUTES.toMillis(timeoutMinutes);
    }
}
