/*
 * Keeps two counts of shows for each position ID, one for the current period and one all-time, and
 * stores them as fastjson JSON in MMKV. The data is read from storage once and then held in memory
 * by getData, which also replaces the current-period map whenever ServerTimeClock reports that the
 * creation time and the present fall in different day/hour buckets. The read methods only look at
 * the cached maps, while recordShow raises both counts and hands the whole object to saveData.
 * Saves run on one background thread, so they are written in the order they were requested.
 */
package com.syvetor.gzsyhsdk.cache2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.util.ServerTimeClock;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PositionShowCounter {
    private static final String STORAGE_KEY;

    /**
     * The JSONField names are the keys in the stored JSON, so renaming the Java fields is
     * harmless, but changing these names would leave old stored data unreadable and reset the
     * counts.
     */
    private static class ShowCountData {
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> totalShowCounts;
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> todayShowCounts;

        public ShowCountData() {
        }
    }

    private static final String prefixTag;
    private static final String storeFileName;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private ShowCountData cachedData;

    /**
     * Missing data, a parse error or a null parse result all give fresh, empty data stamped with
     * the current time. A stored object that lacks either map has an empty map filled in, so
     * callers never see a null map.
     */
    private ShowCountData loadData() {
        ShowCountData stored = null;
        try {
            String json = MmkvProvider.getInstance().getMmkv(STORAGE_KEY).decodeString(storeFileName);
            stored = JSON.parseObject(json, ShowCountData.class);
        } catch (Exception e) {
            stored = null;
        }
        ShowCountData aPositionCurrentShowCount = stored;
        if (aPositionCurrentShowCount == null) {
            aPositionCurrentShowCount = new ShowCountData();
            aPositionCurrentShowCount.creationTime = System.currentTimeMillis();
            aPositionCurrentShowCount.todayShowCounts = new ConcurrentHashMap<>();
            aPositionCurrentShowCount.totalShowCounts = new ConcurrentHashMap<>();
        }
        if (aPositionCurrentShowCount.todayShowCounts == null) {
            aPositionCurrentShowCount.todayShowCounts = new ConcurrentHashMap<>();
        }
        if (aPositionCurrentShowCount.totalShowCounts == null) {
            aPositionCurrentShowCount.totalShowCounts = new ConcurrentHashMap<>();
        }
        return aPositionCurrentShowCount;
    }

    /**
     * Loads lazily on first use. A period reset only changes memory and is not written until the
     * next recordShow saves. After a restart the old stored creationTime is loaded again and
     * triggers the same reset.
     */
    private ShowCountData getData() {
        if (this.cachedData == null) {
            this.cachedData = loadData();
        }
        long creationTime = this.cachedData.creationTime;
        long j = System.currentTimeMillis();

        // A new period has begun since the data was created: today's counts start over
        if (!ServerTimeClock.isSameDayHourBucket(j, creationTime)) {
            this.cachedData.creationTime = System.currentTimeMillis();

            // 重置
            ConcurrentHashMap<String, Integer> todayCounter = new ConcurrentHashMap<>();
            this.cachedData.todayShowCounts = todayCounter;

            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        return this.cachedData;
    }

    public static PositionShowCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void saveData(final ShowCountData aPositionCurrentShowCount) {
        // The lambda turns the object into JSON when it runs, not when it is submitted, so it
        // writes the counts as they stand at that moment. Any failure is dropped, with no retry.
        writer.execute(() -> {
            try {
                String json = JSON.toJSONString(aPositionCurrentShowCount);
                MmkvProvider.getInstance().getMmkv(STORAGE_KEY).encode(storeFileName, json);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Returns 0 when the map is empty, the key is absent or the value is null. A null positionID
     * makes ConcurrentHashMap throw NullPointerException unless the map is empty.
     */
    public int getTodayShowCount(String positionID) {
        ConcurrentHashMap<String, Integer> todayShowCounts = getData().todayShowCounts;
        if (todayShowCounts.isEmpty()) {
            return 0;
        }
        if (!todayShowCounts.containsKey(positionID)) {
            return 0;
        }
        Integer count = todayShowCounts.get(positionID);
        if (count != null) {
            return count;
        }
        return 0;
    }

    public int getTotalShowCount(String positionID) {
        ConcurrentHashMap<String, Integer> totalShowCounts = getData().totalShowCounts;
        if (totalShowCounts.isEmpty()) {
            return 0;
        }
        if (!totalShowCounts.containsKey(positionID)) {
            return 0;
        }
        Integer count = totalShowCounts.get(positionID);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * A position with no entry starts at 1. Otherwise it goes one above its stored count. For
     * example, today {p1:2} and total {p1:5} become {p1:3} and {p1:6}. A null positionID throws
     * NullPointerException at the first put.
     */
    public void recordShow(String positionID) {
        ShowCountData aPositionCurrentShowCount = getData();

        ConcurrentHashMap<String, Integer> todayShowCounts = aPositionCurrentShowCount.todayShowCounts;
        int todayCount = 1;
        if (!todayShowCounts.isEmpty() && todayShowCounts.containsKey(positionID)) {
            Integer count = todayShowCounts.get(positionID);
            if (count != null) {
                todayCount = count + 1;
            }
        }
        todayShowCounts.put(positionID, todayCount);

        ConcurrentHashMap<String, Integer> totalShowCounts = aPositionCurrentShowCount.totalShowCounts;
        int totalCount = 1;
        if (!totalShowCounts.isEmpty() && totalShowCounts.containsKey(positionID)) {
            Integer count2 = totalShowCounts.get(positionID);
            if (count2 != null) {
                totalCount = count2 + 1;
            }
        }
        totalShowCounts.put(positionID, totalCount);

        String todayMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionID
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayCount;
        String totalMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionID
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalCount;

        saveData(aPositionCurrentShowCount);
    }

    private PositionShowCounter() {
    }

    /**
     * The holder class creates the instance only when getInstance is first called, and JVM class
     * initialisation makes that creation happen just once, even across threads.
     */
    private static class InstanceHolder {
        private static final PositionShowCounter INSTANCE = new PositionShowCounter();
    }

    static {
        // The three constants are set once here, when the class loads, before any instance can
        // read or write storage.
        byte[] keyBytes = new byte[]{};
        byte[] dataBytes = new byte[]{};
        STORAGE_KEY = StringDecryptor.decrypt(dataBytes, keyBytes);
        byte[] bytes2 = new byte[]{};
        storeFileName = StringDecryptor.decrypt(bytes2, keyBytes);
        byte[] bytes3 = new byte[]{};
        prefixTag = StringDecryptor.decrypt(bytes3, keyBytes);
    }

}
