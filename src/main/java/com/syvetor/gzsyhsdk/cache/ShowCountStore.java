/*
 * Persists ad exposure counters in MMKV as fastjson text: one record of counts per ad position,
 * and another of today's and cumulative counts per type. Readers decode and parse on the calling
 * thread and always return an object with non-null maps, building a fresh one stamped with the
 * current time when nothing is stored or parsing fails. Savers serialise and write on a
 * TaskExecutor thread and drop any error, so callers read, change the maps, then hand the whole
 * object back.
 */
package com.syvetor.gzsyhsdk.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;

public class ShowCountStore {

    /**
     * Storage keys are decoded once when the class loads and shared by every read and write.
     */
    private static final String POSITION_COUNT_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String TYPE_COUNT_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static class TypeShowCount {

        /**
         * The JSONField names fix the keys in the stored JSON; changing them makes saved records
         * parse with these fields missing.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        //今日类型曝光量
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCount;
        //累计类型曝光量
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCount;
    }

    public static class PositionShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        //广告位当前曝光量
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionShowCounts;

        /**
         * fastjson can use this no-argument constructor to create instances while parsing.
         */
        public PositionShowCount() {

        }
    }

    @NonNull
    public static PositionShowCount getPositionShowCount() {
        PositionShowCount adPositionCurrentShowCount;
        try {
            String adPositionShowCountStr = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).decodeString(POSITION_COUNT_KEY);
            // Missing or empty text counts as no record; a parse exception lands in the same
            // fallback below.
            if (!TextUtils.isEmpty(adPositionShowCountStr)) {
                adPositionCurrentShowCount = JSON.parseObject(adPositionShowCountStr, PositionShowCount.class);
            } else {
                adPositionCurrentShowCount = null;
            }
        } catch (Exception e) {
            adPositionCurrentShowCount = null;
        }
        if (adPositionCurrentShowCount == null) {
            adPositionCurrentShowCount = new PositionShowCount();
            adPositionCurrentShowCount.creationTime = System.currentTimeMillis();
            adPositionCurrentShowCount.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        // A stored record may lack the map, so it is filled in even after a successful parse.
        if (adPositionCurrentShowCount.adPositionShowCounts == null){
            adPositionCurrentShowCount.adPositionShowCounts = new ConcurrentHashMap<>();
        }
        return adPositionCurrentShowCount;
    }

    public static void saveTypeShowCount(TypeShowCount adTypeShowCount) {
        // The write runs later on another thread, so a read right after this call may still see
        // the old value, and the object is serialised at that later time, picking up changes made
        // in between.
        TaskExecutor.getInstance().execute(() -> {
            try {
                MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).encode(TYPE_COUNT_KEY, JSON.toJSONString(adTypeShowCount));
            } catch (Exception ignored) {
            }
        });
    }

    public static void savePositionShowCount(PositionShowCount adPositionCurrentShowCount) {

        TaskExecutor.getInstance().execute(() -> {
            try {
                MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).encode(POSITION_COUNT_KEY, JSON.toJSONString(adPositionCurrentShowCount));
            } catch (Exception ignored) {
            }
        });

    }


    public static ShowCountStore.TypeShowCount getTypeShowCount() {
        ShowCountStore.TypeShowCount adTypeShowCount;
        try {
            String adTypeShowCountStr = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).decodeString(TYPE_COUNT_KEY);
            // Unlike the position reader there is no empty check; a null result or an exception
            // from parsing both reach the fallback below.
            adTypeShowCount = JSON.parseObject(adTypeShowCountStr, TypeShowCount.class);
        } catch (Exception e) {
            adTypeShowCount = null;
        }
        if (adTypeShowCount == null) {
            adTypeShowCount = new ShowCountStore.TypeShowCount();
            adTypeShowCount.creationTime = System.currentTimeMillis();
            adTypeShowCount.todayTypeShowCount = new ConcurrentHashMap<>();
            adTypeShowCount.totalTypeShowCount = new ConcurrentHashMap<>();
        }
        // Each map is checked on its own, since a stored record may carry one without the other.
        if (adTypeShowCount.todayTypeShowCount == null){
            adTypeShowCount.todayTypeShowCount = new ConcurrentHashMap<>();
        }
        if (adTypeShowCount.totalTypeShowCount == null){
            adTypeShowCount.totalTypeShowCount = new ConcurrentHashMap<>();
        }
        return adTypeShowCount;
    }
}
