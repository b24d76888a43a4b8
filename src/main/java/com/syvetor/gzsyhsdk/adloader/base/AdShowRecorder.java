/*
 * Keeps daily show and click counters for ads, persisted through ShowCountStore and reached
 * through one lazily created instance. Show counts are keyed by a string key, while click and load
 * counts are keyed by an int type, with today and total maps for each type. Each access to a cache
 * first loads it from the store if needed, then replaces the today map with an empty one when
 * ServerTimeClock says the stored creation time is in a different bucket from now. Every recording
 * method saves the whole cache object back to the store right after updating it.
 */
package com.syvetor.gzsyhsdk.adloader.base;

import androidx.annotation.NonNull;

import com.syvetor.gzsyhsdk.util.ServerTimeClock;
import com.syvetor.gzsyhsdk.cache.ShowCountStore;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;

public class AdShowRecorder {

    /**
     * Loaded on first use by getClickCache; holds the today and total counters keyed by int type
     * and shared by recordClick and recordLoad.
     */
    private ShowCountStore.TypeShowCount clickCache;
    /**
     * Loaded on first use by getShowCounts; recordShow saves this object, so it must have been set
     * by getShowCounts first.
     */
    private ShowCountStore.PositionShowCount showCache = null;

    @NonNull
    private ConcurrentHashMap<String, Integer> getShowCounts() {
        if (showCache == null) {
            showCache = ShowCountStore.getPositionShowCount();
        }
        // When now falls outside the creation time's bucket, the counts are dropped and the clock
        // restarts; the store keeps the old map until the next save.
        if (!ServerTimeClock.isSameDayHourBucket(System.currentTimeMillis(), showCache.creationTime)) {
            showCache.creationTime = System.currentTimeMillis();
            showCache.adPositionShowCounts = new ConcurrentHashMap<>();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // The stored record may come back without a map; an empty one keeps callers from seeing
        // null.
        if (showCache.adPositionShowCounts == null) {
            showCache.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        return showCache.adPositionShowCounts;
    }

    /**
     * Holder is first loaded on this call, so the instance is built once, on first use, by class
     * initialization.
     */
    public static AdShowRecorder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Only the today map is reset on rollover; totalTypeShowCount keeps growing across buckets.
     */
    private ShowCountStore.TypeShowCount getClickCache() {
        if (clickCache == null) {
            clickCache = ShowCountStore.getTypeShowCount();
        }
        if (!ServerTimeClock.isSameDayHourBucket(System.currentTimeMillis(), clickCache.creationTime)) {
            clickCache.creationTime = System.currentTimeMillis();
            clickCache.todayTypeShowCount = new ConcurrentHashMap<>();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return clickCache;
    }

    /**
     * Adds one to both counters for positionType, e.g. today 2 and total 7 become 3 and 8; a
     * missing type starts at 1.
     */
    public void recordClick(int positionType, String sourceType) {
        ShowCountStore.TypeShowCount typeShowCount = getClickCache();

        int todayClick = 1;
        ConcurrentHashMap<Integer, Integer> todayTypeShowCount = typeShowCount.todayTypeShowCount;
        // True only when the key is present with a non-null value; any other case keeps the
        // starting value of 1.
        if (!(todayTypeShowCount.isEmpty() || !todayTypeShowCount.containsKey(positionType)) && todayTypeShowCount.get(positionType) != null) {
            todayClick = todayTypeShowCount.get(positionType) + 1;
        }
        todayTypeShowCount.put(positionType, todayClick);

        int totalClick = 1;
        ConcurrentHashMap<Integer, Integer> totalTypeShowCount = typeShowCount.totalTypeShowCount;
        if (!(totalTypeShowCount.isEmpty() || !totalTypeShowCount.containsKey(positionType)) && totalTypeShowCount.get(positionType) != null) {
            totalClick = totalTypeShowCount.get(positionType) + 1;
        }
        totalTypeShowCount.put(positionType, totalClick);

        // the messages are built but not used
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String todayMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionType
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayClick;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String totalMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionType
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalClick;
        // Writes the full cache back so counts survive a restart.
        ShowCountStore.saveTypeShowCount(typeShowCount);
    }

    /**
     * Returns the count for this key in the current bucket, or 0 when the key is absent or its
     * value is null.
     */
    public int getShowCount(String recordShowCountKey) {
        ConcurrentHashMap<String, Integer> adPositionShowCounts = getShowCounts();
        if (!adPositionShowCounts.isEmpty() && adPositionShowCounts.containsKey(recordShowCountKey)) {
            Integer showCount = adPositionShowCounts.get(recordShowCountKey);
            if (showCount != null) {
                return showCount;
            }
        }
        return 0;
    }

    /**
     * Lists each key and its count, each entry followed by two newlines, skipping null counts; an
     * empty map gives an empty string.
     */
    public String dumpShowCounts() {
        StringBuilder builder = new StringBuilder();
        ConcurrentHashMap<String, Integer> showCounts = getShowCounts();
        for (String key : showCounts.keySet()) {
            Integer count = showCounts.get(key);

            if (count != null) {
                builder.append(key).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(count).append("\n").append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Counts a load under the loader's ad type number in the same today and total maps as
     * recordClick, so a type value used by both adds clicks and loads into one counter.
     */
    public void recordLoad(BaseAdLoader adLoader) {
        int adType = adLoader.getAdType().getType();
        ShowCountStore.TypeShowCount typeShowCount = getClickCache();
        int todayClick = 1;
        ConcurrentHashMap<Integer, Integer> todayTypeShowCount = typeShowCount.todayTypeShowCount;
        if (!(todayTypeShowCount.isEmpty() || !todayTypeShowCount.containsKey(adType)) && todayTypeShowCount.get(adType) != null) {
            todayClick = todayTypeShowCount.get(adType) + 1;
        }
        todayTypeShowCount.put(adType, todayClick);
        int totalClick = 1;

        ConcurrentHashMap<Integer, Integer> totalTypeShowCount = typeShowCount.totalTypeShowCount;
        if (!(totalTypeShowCount.isEmpty() || !totalTypeShowCount.containsKey(adType)) && totalTypeShowCount.get(adType) != null) {
            totalClick = totalTypeShowCount.get(adType) + 1;
        }
        totalTypeShowCount.put(adType, totalClick);

        // the messages are built but not used
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String todayMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adType
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayClick;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String totalMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adType
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalClick;
        ShowCountStore.saveTypeShowCount(typeShowCount);
    }

    /**
     * Reads the total across all buckets, not the today count, giving 0 when the type is missing.
     */
    public int getClickCount(int positionType) {
        ShowCountStore.TypeShowCount typeShowCount = getClickCache();
        ConcurrentHashMap<Integer, Integer> totalTypeShowCount = typeShowCount.totalTypeShowCount;
        if (!(totalTypeShowCount.isEmpty() || !totalTypeShowCount.containsKey(positionType)) && totalTypeShowCount.get(positionType) != null) {
            return totalTypeShowCount.get(positionType);
        }
        return 0;
    }

    /**
     * A null key is ignored because ConcurrentHashMap rejects null keys.
     */
    public void recordShow(String recordShowCountKey) {
        if (recordShowCountKey == null) {
            return;
        }
        ConcurrentHashMap<String, Integer> adPositionShowCounts = getShowCounts();

        int todayShow = 1;
        if (!(adPositionShowCounts.isEmpty() || !adPositionShowCounts.containsKey(recordShowCountKey)) && adPositionShowCounts.get(recordShowCountKey) != null) {
            todayShow = adPositionShowCounts.get(recordShowCountKey) + 1;
        }
        // Only the show map has a counter per key; there is no total across buckets.
        adPositionShowCounts.put(recordShowCountKey, todayShow);
        // the message is built but not used
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String showMessage = recordShowCountKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayShow;
        // showCache is non-null here because getShowCounts above assigned it.
        ShowCountStore.savePositionShowCount(showCache);
    }

    /**
     * Reads the today counter for the type, so it returns 0 right after a rollover.
     */
    public int getTodayTypeShowCount(int positionType) {
        ConcurrentHashMap<Integer, Integer> todayTypeShowCount = getClickCache().todayTypeShowCount;
        if (!todayTypeShowCount.isEmpty() && todayTypeShowCount.containsKey(positionType)) {
            Integer showCount = todayTypeShowCount.get(positionType);
            if (showCount != null) {
                return showCount;
            }
        }
        return 0;
    }

    private AdShowRecorder() {
    }

    private static class Holder {
        private static final AdShowRecorder INSTANCE = new AdShowRecorder();
    }

}
