/*
 * Keeps one process-wide pool of ad loaders, with one map per ad format keyed by source ID, and
 * picks the best ready loader on request. The per-format getters are get-or-create: the first call
 * for a source ID builds the wrapper and stores it, and later calls return that same instance, so
 * every caller using a source ID shares one loader. getCache walks the map for the requested
 * format. It starts from the caller's own loader if that one is ready, and swaps in any other
 * ready loader whose best eCPM is strictly higher. The maps are concurrent, so lookups and inserts
 * may come from several threads.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.util.BigDecimalUtils;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialRequest;
import com.syvetor.hhbt.sdk.natives.TBSyveTorNativeRequest;
import com.syvetor.hhbt.sdk.reward.TBSyveTorRewardRequest;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存池
 */
public class AdCacheManager {
    /**
     * Each map holds loaders of one format keyed by source ID. The matching getter casts values
     * back to a concrete wrapper type, so a map must only ever receive that type. Interstitial and
     * full-video both store InterstitialAdapter, but in separate maps.
     */
    private final ConcurrentHashMap<String, AbstractAdLoader> nativeCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, AbstractAdLoader> interstitialCaches = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, AbstractAdLoader> fullVideoCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, AbstractAdLoader> splashCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, AbstractAdLoader> rewardCaches = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is built once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passes a null posId, so no placement filter applies and every loader of the format is a
     * candidate.
     */
    public AbstractAdLoader getCache(AType aType, AbstractAdLoader wmAdCache) {
        return getCache(aType, wmAdCache, null);
    }

    /**
     * Returns wmAdCache or another ready loader of the same format with the highest best eCPM, or
     * null when nothing is ready. When the secondary remote flag is on, it returns null before
     * looking at any pool.
     */
    public AbstractAdLoader getCache(AType aType, AbstractAdLoader wmAdCache, String posId) {
        // Diagnostic texts below are assembled but never written out
        if (RemoteFlags.isSecondaryEnabled()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String entryMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + posId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return null;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String entryMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + posId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // An AType that matches none of the branches leaves caches null, so only wmAdCache can
        // then be returned.
        Collection<AbstractAdLoader> caches = null;
        if (aType == AType.INFO_FLOW) {
            caches = nativeCaches.values();
        } else if (aType == AType.INTERSTITIAL) {
            caches = interstitialCaches.values();
        } else if (aType == AType.FULL_VIDEO) {
            caches = fullVideoCaches.values();
        } else if (aType == AType.SPLASH) {
            caches = splashCaches.values();
        } else if (aType == AType.REWARD) {
            caches = rewardCaches.values();
        }

        AbstractAdLoader bestCache = null;
        // wmAdCache is dereferenced without a null check, so callers must pass a non-null loader.
        // Seeding it as best means it wins ties, because another loader only replaces it with a
        // strictly greater eCPM.
        if (wmAdCache.isReady()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String candidateMessage = wmAdCache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + posId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            bestCache = wmAdCache;
        }

        if (caches != null) {
            for (AbstractAdLoader cache : caches) {
                boolean shouldUseCache = true;
                // The caller's own loader was already weighed above and is skipped here. When
                // posId is non-empty, loaders of another placement are skipped too. A null or
                // empty posId lets every loader of the format compete.
                if (cache == wmAdCache) {
                    shouldUseCache = false;
                } else if (!TextUtils.isEmpty(posId) && !cache.placementId.equals(posId)) {
                    shouldUseCache = false;
                }
                if (shouldUseCache) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String candidateMessage = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cache.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    if (cache.isReady()) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String readyMessage = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + posId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (bestCache == null) {
                            bestCache = cache;
                        } else {
                            // Example: best has "1.5" and the candidate has "2.0", so
                            // isGreaterThan is true and the candidate becomes best. A candidate at
                            // "1.5" leaves best unchanged. Among other loaders with equal eCPM,
                            // the one met first in the map's iteration order stays best.
                            String ecpm = bestCache.getBestEcpm();
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String bestMessage = bestCache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpm;
                            String e1 = cache.getBestEcpm();
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String cacheMessage = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e1;
                            if (BigDecimalUtils.isGreaterThan(e1, ecpm)) {
                                bestCache = cache;
                            }
                        }
                    }
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String skipMessage = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cache.placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
            }
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String resultMessage = bestCache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + aType + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return bestCache;
    }

    /**
     * Once an instance exists for sourceID, the activity and request passed on later calls are
     * ignored. The null check after containsKey makes an entry that vanished between the two
     * lookups fall through to creation.
     */
    public InterstitialAdapter getInterstitialAd(Activity activity, String sourceID, TBSyveTorInterstitialRequest tbSyveTorInterstitialRequest) {
        if (interstitialCaches.containsKey(sourceID)) {
            InterstitialAdapter cached = (InterstitialAdapter) interstitialCaches.get(sourceID);
            if (cached != null) {
                return cached;
            }
        }
        InterstitialAdapter result = new InterstitialAdapter(AType.INTERSTITIAL, activity, tbSyveTorInterstitialRequest);
        interstitialCaches.put(sourceID, result);
        return result;
    }

    public SplashAdWrapper getSplashAd(Activity activity, String sourceID, TBSyveTorSplashRequest tbSyveTorSplashRequest) {
        if (splashCaches.containsKey(sourceID)) {
            SplashAdWrapper cached = (SplashAdWrapper) splashCaches.get(sourceID);
            if (cached != null) {
                return cached;
            }
        }
        SplashAdWrapper result = new SplashAdWrapper(activity, tbSyveTorSplashRequest);
        splashCaches.put(sourceID, result);
        return result;
    }

    /**
     * Builds the same adapter class as interstitials but tags it FULL_VIDEO and stores it in its
     * own map. A source ID can therefore hold distinct interstitial and full-video loaders.
     */
    public InterstitialAdapter getFullVideoAd(Activity activity, String sourceID, TBSyveTorInterstitialRequest tbSyveTorFullVideoRequest) {
        if (fullVideoCaches.containsKey(sourceID)) {
            InterstitialAdapter cached = (InterstitialAdapter) fullVideoCaches.get(sourceID);
            if (cached != null) {
                return cached;
            }
        }
        InterstitialAdapter result = new InterstitialAdapter(AType.FULL_VIDEO, activity, tbSyveTorFullVideoRequest);
        fullVideoCaches.put(sourceID, result);
        return result;
    }

    public RewardAdWrapper getRewardAd(Activity activity, String sourceID, TBSyveTorRewardRequest tbSyveTorRewardVideoRequest) {
        if (rewardCaches.containsKey(sourceID)) {
            RewardAdWrapper cached = (RewardAdWrapper) rewardCaches.get(sourceID);
            if (cached != null) {
                return cached;
            }
        }
        RewardAdWrapper result = new RewardAdWrapper(activity, tbSyveTorRewardVideoRequest);
        rewardCaches.put(sourceID, result);
        return result;
    }

    public NativeAdCache getNativeAd(Activity activity, String sourceID, TBSyveTorNativeRequest tbSyveTorNativeRequest) {
        if (nativeCaches.containsKey(sourceID)) {
            NativeAdCache cached = (NativeAdCache) nativeCaches.get(sourceID);
            if (cached != null) {
                return cached;
            }
        }
        NativeAdCache result = new NativeAdCache(activity, tbSyveTorNativeRequest);
        nativeCaches.put(sourceID, result);
        return result;
    }
}
