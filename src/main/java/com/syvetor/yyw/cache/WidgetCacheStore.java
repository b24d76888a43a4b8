/*
 * Persists widget, wallpaper, shortcut, click-limit and launch-count state in one MMKV store named
 * by storeName, using static get/set pairs that look up the store through MmkvProvider and fall
 * back to a default when it comes back null. Keys are strings decrypted once during class
 * initialization. A reader and its writer often carry unrelated names, so pair them by key field
 * rather than by method name. Plain values are stored as strings, longs, ints or booleans. Beans
 * and the click-time list are stored as fastjson text and parsed back, with parse failures turned
 * into null or a fresh bean. The two counters read the stored bean, update it and write it back in
 * that order.
 */
package com.syvetor.yyw.cache;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.bean.AppStartCountBean;
import com.syvetor.yyw.bean.InterfereUninstallTimesBean;
import com.syvetor.yyw.bean.RequestWallpaperWidgetBean;
import com.syvetor.yyw.bean.AppStartRecord;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * Holds no instance state. All data lives in the persistent MMKV store, so values outlive the
 * process and are shared by every caller of these static methods.
 */
public class WidgetCacheStore {

    /**
     * Name every accessor passes to MmkvProvider.getMmkv. Changing it points all methods at a
     * different store and leaves earlier values behind in the old one.
     */
    private static final String storeName = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds the AppStartCountBean JSON that saveAppStartCache writes and getAppStartCount parses.
     */
    private static final String appStartCacheKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String firstRunFlagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String dailyFlagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String openFlagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written by setWallpaperEnabled and read by getWallpaperEnabledValue. getWallpaperEnabled
     * reads cacheTextKey11 instead.
     */
    private static final String wallpaperEnabledKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written by setShortcutKey and read back by getWidgetImage.
     */
    private static final String widgetTextKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String shortcutEnabledKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String pendingShortcutKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String wallpaperNameKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String shortcutDisplayKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written by setShortcutEnabled and read by getShortcutEnabled.
     */
    private static final String widgetTitleKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String widgetImageKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written by setWallpaperName and read by getWallpaperName. wallpaperNameKey is a separate
     * entry.
     */
    private static final String widgetIdKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String wallpaperRedpackImgsKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String redpackImgsKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String redpackImgsKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written by setWidgetInfo and returned by getWallpaperText.
     */
    private static final String widgetInfoKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * String written by setCacheText6 and read by getClickLimitValue.
     */
    private static final String clickLimitKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey3 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey4 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds a string, not a long: setCacheText4 writes it with a String and getTimestamp2 reads it
     * with decodeString.
     */
    private static final String timestampKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey5 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String redpackCacheKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey6 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey7 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey8 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey9 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey10 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Written identically by setCacheText11 and updateCacheText11. getWallpaperEnabled and
     * getOpenFlag both read it.
     */
    private static final String cacheTextKey11 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String cacheTextKey12 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String flagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String flagKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * ClickLimitCacheBean JSON written by setClickLimitCache and parsed by getClickLimitCache2.
     */
    private static final String clickLimitCacheKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds ClickLimitCacheBean JSON, not a timestamp: setClickLimitCache2_2 writes it and
     * getClickLimitCache2_2 parses it.
     */
    private static final String timestampKey3 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * ClickLimitCacheBean JSON written by setClickLimitCache3_3 and parsed by getClickLimitCache5.
     */
    private static final String clickLimitJsonKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * ClickLimitCacheBean JSON written by setClickLimitCache2 and parsed by getClickLimitCache.
     */
    private static final String clickLimitJsonKey3 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds an int (1 or 0) from setCanLaunchPage. getCustomWidget decodes it as an int.
     */
    private static final String canLaunchPageKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String removeWidgetFlagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey13 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String flagKey3 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey7 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey8 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String clickLimitCacheKey2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey14 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey5 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey6 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey9 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds the int tri-state from setCustomWidget, decoded by getBoolFlag.
     */
    private static final String customWidgetKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String uninstallTimesKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds a long despite its name: setTimestamp7 writes it and getTimestamp9 reads it.
     */
    private static final String cacheTextKey13 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * JSON array of long values handled by getClickTimesList and setClickTimesList.
     */
    private static final String clickTimesKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey10 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey11 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    private static final String timestampKey12 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Boolean written by setAddWidget and read by isFlagB.
     */
    private static final String addWidgetFlagKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * RequestWallpaperWidgetBean JSON handled by setWidgetRequest and getRequestWidget.
     */
    private static final String widgetRequestKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Holds the AppStartRecord JSON used by the open counter, kept apart from appStartCacheKey.
     */
    private static final String openAppCacheKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{});

    /**
     * Reads widgetIdKey, the key setWallpaperName writes. An empty string covers both an
     * unavailable store and a value never written, so callers cannot tell the two apart.
     */
    public static String getWallpaperName() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(widgetIdKey, "");
    }

    /**
     * Reads cacheTextKey11, the value getOpenFlag also returns, which setCacheText11 or
     * updateCacheText11 fill. The value given to setWallpaperEnabled is returned by
     * getWallpaperEnabledValue instead.
     */
    public static String getWallpaperEnabled() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey11, "");
    }

    /**
     * Writes wallpaperEnabledKey. When the store is unavailable the value is dropped and the
     * caller is not told.
     */
    public static void setWallpaperEnabled(String enableWallpaper) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(wallpaperEnabledKey, enableWallpaper);
    }

    /**
     * Reads wallpaperEnabledKey as written by setWallpaperEnabled, defaulting to an empty string.
     */
    public static String getWallpaperEnabledValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(wallpaperEnabledKey, "");
    }

    /**
     * Reads widgetTitleKey, the same key setShortcutEnabled writes, with an empty string as the
     * default.
     */
    public static String getShortcutEnabled() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(widgetTitleKey, "");
    }

    /**
     * Writes widgetTitleKey. The matching reader is getShortcutEnabled.
     */
    public static void setShortcutEnabled(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(widgetTitleKey, enableShortcut);
    }

    /**
     * Returns the string under cacheTextKey4, which setCacheText4Value stores.
     */
    public static String getWidgetTitle() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey4, "");
    }

    /**
     * Writes cacheTextKey4, which getWidgetTitle reads. setCacheText4 writes timestampKey, a
     * different entry.
     */
    public static void setCacheText4Value(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey4, value);
    }

    /**
     * Writes shortcutDisplayKey, read by getShortcutDisplayValue. setShortcutDisplay writes
     * cacheTextKey6 instead.
     */
    public static void setShortcutEnabled2(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutDisplayKey, enableShortcut);
    }

    /**
     * Reads shortcutDisplayKey, as filled by setShortcutEnabled2.
     */
    public static String getShortcutDisplayValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(shortcutDisplayKey, "");
    }

    /**
     * Writes widgetTextKey, whose reader is getWidgetImage.
     */
    public static void setShortcutKey(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(widgetTextKey, enableShortcut);
    }

    /**
     * Reads widgetTextKey as set by setShortcutKey. getWidgetImageValue reads widgetImageKey, a
     * different entry.
     */
    public static String getWidgetImage() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(widgetTextKey, "");
    }


    /**
     * Writes widgetInfoKey, which getWallpaperText returns.
     */
    public static void setWidgetInfo(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(widgetInfoKey, value);
    }

    /**
     * Reads cacheTextKey6, paired with setShortcutDisplay.
     */
    public static String getShortcutDisplay() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey6, "");
    }

    /**
     * Writes cacheTextKey6. getShortcutDisplayValue reads a different key.
     */
    public static void setShortcutDisplay(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey6, value);
    }

    /**
     * Reads shortcutEnabledKey, which setShortcutEnabledValue writes.
     */
    public static String getWidgetTitle2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(shortcutEnabledKey, "");
    }

    /**
     * Writes shortcutEnabledKey. The reader is getWidgetTitle2.
     */
    public static void setShortcutEnabledValue(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutEnabledKey, enableShortcut);
    }

    /**
     * Returns cacheTextKey9, which setCacheText7 writes.
     */
    public static String getCacheText() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey9, "");
    }

    /**
     * Returns cacheTextKey10, written by setCacheText10.
     */
    public static String getCacheText2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey10, "");
    }

    public static void setCacheText10(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey10, value);
    }

    /**
     * Writes cacheTextKey7, read back by getCacheText7. setCacheText7 writes cacheTextKey9, not
     * this key.
     */
    public static void setCacheText(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey7, value);
    }

    /**
     * Reads cacheTextKey7 as written by setCacheText.
     */
    public static String getCacheText7() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey7, "");
    }

    /**
     * Writes widgetIdKey, the key getWallpaperName reads.
     */
    public static void setWallpaperName(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(widgetIdKey, enableShortcut);
    }

    /**
     * Reads widgetInfoKey as filled by setWidgetInfo.
     */
    public static String getWallpaperText() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(widgetInfoKey, "");
    }

    /**
     * Reads cacheTextKey11 as a string, the same value getWallpaperEnabled returns.
     */
    public static String getOpenFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey11, "");
    }

    /**
     * Writes cacheTextKey11. updateCacheText11 does exactly the same, and either call changes what
     * getOpenFlag and getWallpaperEnabled return.
     */
    public static void setCacheText11(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey11, value);
    }

    /**
     * Same write as setCacheText11, to the same key.
     */
    public static void updateCacheText11(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey11, value);
    }

    /**
     * Reads wallpaperRedpackImgsKey, set by setWallpaperRedpackImgs.
     */
    public static String getWallpaperRedpackImgs() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(wallpaperRedpackImgsKey, "");
    }

    /**
     * Reads redpackImgsKey, set by setRedpackImgs. getRedpackImgs6 reads redpackImgsKey2.
     */
    public static String getRedpackImgs() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(redpackImgsKey, "");
    }

    /**
     * Serializes the bean with fastjson under clickLimitCacheKey, and getClickLimitCache2 parses
     * it back. If serialization throws, the stack trace is printed and the previous entry stays,
     * because encode is never reached.
     */
    public static void setClickLimitCache(ClickLimitCacheBean bean) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }

        try {
            mmkv.encode(clickLimitCacheKey, JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储启动次数
     */
    private static void saveAppStartCache(AppStartCountBean appStartCacheBean) {
        // Replaces the whole stored record with the bean's JSON under appStartCacheKey. Nothing is
        // merged with the earlier value.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(appStartCacheKey, JSON.toJSONString(appStartCacheBean));
    }

    /**
     * 启动次数 +1
     */
    public static void recordDailyOpen() {
        // An unavailable store, an empty entry and unparsable JSON all come back as null, so in
        // each case counting starts again from a new AppStartCountBean with whatever values its
        // constructor gives.
        AppStartCountBean bean = getAppStartCount();
        if (bean == null) {
            bean = new AppStartCountBean();
        }

        int dateCount = bean.userTodayAppStartCount;
        int totalCount = bean.userTotalAppStartCount;
        //上次记录在今天则当天次数加一，否则当天次数重置为1
        if (DateUtils.isToday(bean.insertTimeMiss)) {
            // Example: with today=3, total=10 and insertTimeMiss earlier today, this branch yields
            // today=4. Had insertTimeMiss fallen on an earlier day, the else branch would yield
            // today=1.
            bean.userTodayAppStartCount = dateCount + 1;
        } else {
            bean.userTodayAppStartCount = 1;
        }
        // The total grows on every call whichever branch ran, so the example above ends with
        // total=11 either way.
        bean.userTotalAppStartCount = totalCount + 1;
        // The timestamp is refreshed each time, so the next call compares against this launch.
        // DateUtils.isToday judges the day in the device's current time zone.
        bean.insertTimeMiss = System.currentTimeMillis();
        // Writing is the last step. If the store is unavailable, saveAppStartCache returns without
        // writing and this increment is lost.
        saveAppStartCache(bean);
    }

    /**
     * 读取缓存的启动次数
     */
    public static AppStartCountBean getAppStartCount() {
        // Returns null, not a default bean, for an unavailable store, an empty entry or a parse
        // failure. recordDailyOpen relies on this to start a fresh record.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }
        try {
            String countJson = mmkv.decodeString(appStartCacheKey, "");
            if (TextUtils.isEmpty(countJson)) {
                return null;
            }
            return JSON.parseObject(countJson, AppStartCountBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 存储打开次数
     */
    private static void saveOpenAppCache(AppStartRecord openAppCacheBean) {
        // Overwrites openAppCacheKey with the full AppStartRecord JSON.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(openAppCacheKey, JSON.toJSONString(openAppCacheBean));
    }

    /**
     * 读取缓存的打开次数
     */
    public static AppStartRecord getOpenAppCache() {
        // Same null rules as getAppStartCount, applied to openAppCacheKey and AppStartRecord.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }
        try {
            String countJson = mmkv.decodeString(openAppCacheKey, "");
            if (TextUtils.isEmpty(countJson)) {
                return null;
            }
            return JSON.parseObject(countJson, AppStartRecord.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 打开次数 +1
     */
    public static void recordOpenCount() {
        // Follows the same read-update-write order as recordDailyOpen, but on AppStartRecord's
        // todayStartCount, totalStartCount and insertTime, so the two counters never affect each
        // other.
        AppStartRecord bean = getOpenAppCache();
        if (bean == null) {
            bean = new AppStartRecord();
        }

        int dateCount = bean.todayStartCount;
        int totalCount = bean.totalStartCount;
        //上次记录在今天则当天次数加一，否则当天次数重置为1
        if (DateUtils.isToday(bean.insertTime)) {
            // Example: todayStartCount=2 with insertTime earlier today becomes 3. A record last
            // written on a previous day drops to 1 instead.
            bean.todayStartCount = dateCount + 1;
        } else {
            bean.todayStartCount = 1;
        }
        bean.totalStartCount = totalCount + 1;
        // The new insertTime is the reference the next call passes to DateUtils.isToday.
        bean.insertTime = System.currentTimeMillis();
        saveOpenAppCache(bean);
    }

    /**
     * 存储卸载干扰次数
     */
    public static void setUninstallTimes(InterfereUninstallTimesBean bean) {
        // Exceptions are swallowed without logging, so a failed serialization leaves the previous
        // entry in place with no trace.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        try {
            mmkv.encode(uninstallTimesKey, JSON.toJSONString(bean));
        } catch (Exception e) {
        }
    }

    /**
     * 读取卸载干扰次数
     */
    public static InterfereUninstallTimesBean getUninstallTimes() {
        // An unavailable store or a thrown parse error yields a new default bean. Otherwise
        // whatever fastjson returns for the stored text, including for the empty default, is
        // passed through unchanged.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return new InterfereUninstallTimesBean();
        }
        try {
            return JSON.parseObject(mmkv.decodeString(uninstallTimesKey, ""),
                    InterfereUninstallTimesBean.class);
        } catch (Exception e) {
            return new InterfereUninstallTimesBean();
        }
    }

    /**
     * Stores the bean's JSON under clickLimitJsonKey3, the key getClickLimitCache reads. If
     * serialization throws, the error is printed and nothing is written.
     */
    public static void setClickLimitCache2(ClickLimitCacheBean bean) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }

        try {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + JSON.toJSONString(bean);
            mmkv.encode(clickLimitJsonKey3, JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the bean's JSON under timestampKey3. getClickLimitCache2_2 is the matching reader.
     */
    public static void setClickLimitCache2_2(ClickLimitCacheBean bean) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }

        try {
            mmkv.encode(timestampKey3, JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes cacheTextKey2, which getCacheText4 reads.
     */
    public static void setCacheText3(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey2, value);
    }

    /**
     * Writes a string under timestampKey. getTimestamp2 reads it back as a string, so both sides
     * must keep the string encoding.
     */
    public static void setCacheText4(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey, value);
    }

    /**
     * Reads cacheTextKey8, written by setCacheText8.
     */
    public static String getCacheText3() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey8, "");
    }

    /**
     * Writes addWidgetFlagKey as a boolean. isFlagB reads it.
     */
    public static void setAddWidget(boolean addWidget) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(addWidgetFlagKey, addWidget);
    }


    /**
     * Writes cacheTextKey, which getCacheTextValue reads.
     */
    public static void setCacheText5(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey, value);

    }

    public static String getCacheTextValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey, "");
    }

    /**
     * Reads cacheTextKey2 as written by setCacheText3.
     */
    public static String getCacheText4() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey2, "");
    }

    /**
     * Parses the JSON under clickLimitJsonKey3, written by setClickLimitCache2. The one-argument
     * decodeString has no default value of its own here. A parse exception is printed and mapped
     * to null, so null covers both an unavailable store and bad JSON.
     */
    public static ClickLimitCacheBean getClickLimitCache() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return null;
        } else {
            try {
                ClickLimitCacheBean json = JSON.parseObject(mmkv.decodeString(
                        clickLimitJsonKey3), ClickLimitCacheBean.class);
                if (json != null) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + json;
                }
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e;

                return null;
            }
        }
    }

    /**
     * Reads the long under timestampKey9, paired with setTimestamp. 0 means unavailable or never
     * set.
     */
    public static long getTimestamp() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey9, 0L);
    }

    /**
     * Stores the millisecond value under timestampKey9.
     */
    public static void setTimestamp(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey9, timeMillis);
    }

    /**
     * Writes clickLimitKey, which getClickLimitValue reads.
     */
    public static void setCacheText6(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(clickLimitKey, value);

    }

    public static String getClickLimitValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(clickLimitKey, "");
    }

    /**
     * Returns the string stored by setCacheText4 under timestampKey.
     */
    public static String getTimestamp2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(timestampKey, "");
    }

    /**
     * Parses the JSON that setClickLimitCache2_2 wrote under timestampKey3, printing any parse
     * error and returning null.
     */
    public static ClickLimitCacheBean getClickLimitCache2_2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        } else {
            try {
                ClickLimitCacheBean json = JSON.parseObject(mmkv.decodeString(
                        timestampKey3), ClickLimitCacheBean.class);
                return json;
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    /**
     * Reads flagKey3. The only writer is setCustomWidgetTrue, and it only ever writes true, so
     * once set this stays true for the life of the store.
     */
    public static boolean isCustomWidgetFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return false;
        }
        return mmkv.decodeBool(flagKey3, false);
    }

    public static void setCustomWidgetTrue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(flagKey3, true);
    }

    /**
     * Reads the boolean that setAddWidget stores under addWidgetFlagKey.
     */
    public static boolean isFlagB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return false;
        }
        return mmkv.decodeBool(addWidgetFlagKey, false);
    }

    /**
     * Parses a JSON array of long values under clickTimesKey, handing the empty default to
     * parseArray as is. An unavailable store or a thrown parse error gives null.
     */
    public static List<Long> getClickTimesList() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }
        try {
            String json = mmkv.decodeString(clickTimesKey, "");
            List<Long> list = JSON.parseArray(json, Long.class);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null list returns early and leaves the stored entry untouched. To clear the history, pass
     * an empty list, which serializes as an empty JSON array.
     */
    public static void setClickTimesList(List<Long> timeMillisList) {
        if (timeMillisList == null) {
            return;
        }
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        // Serialization or encode errors are swallowed silently.
        try {
            String json = JSON.toJSONString(timeMillisList);
            mmkv.encode(clickTimesKey, json);
        } catch (Exception e) {
        }
    }

    /**
     * Writes cacheTextKey9. Its reader is getCacheText, not getCacheText7.
     */
    public static void setCacheText7(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey9, value);
    }

    /**
     * Reads timestampKey14, the key setTimestamp2 writes.
     */
    public static long getTimestamp4() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey14, 0L);
    }

    /**
     * Stores under timestampKey14, read by getTimestamp4.
     */
    public static void setTimestamp2(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey14, timeMillis);
    }

    /**
     * Writes cacheTextKey8, which getCacheText3 reads.
     */
    public static void setCacheText8(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey8, value);
    }

    /**
     * Serializes the bean under clickLimitJsonKey2 for getClickLimitCache5. A serialization error
     * is printed and nothing is written.
     */
    public static void setClickLimitCache3_3(ClickLimitCacheBean bean) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }

        try {
            mmkv.encode(clickLimitJsonKey2, JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses clickLimitJsonKey2 as set by setClickLimitCache3_3. An unavailable store or a parse
     * exception gives null.
     */
    public static ClickLimitCacheBean getClickLimitCache5() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        } else {
            try {
                String dataJson = mmkv.decodeString(clickLimitJsonKey2);
                ClickLimitCacheBean json = JSON.parseObject(dataJson, ClickLimitCacheBean.class);
                return json;
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    /**
     * Writes timestampKey7. getTimestamp5 is the reader.
     */
    public static void setTimestamp3(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey7, timeMillis);
    }

    /**
     * Reads timestampKey7, defaulting to 0.
     */
    public static long getTimestamp5() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey7, 0L);
    }

    /**
     * Writes timestampKey10, which getTimestamp8 reads.
     */
    public static void setTimestamp6(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey10, timeMillis);
    }

    /**
     * Reads timestampKey10 as written by setTimestamp6.
     */
    public static long getTimestamp8() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey10, 0L);
    }

    /**
     * Stores the value as a long under cacheTextKey13. getTimestamp9 reads it back.
     */
    public static void setTimestamp7(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        } else {
            mmkv.encode(cacheTextKey13, timeMillis);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + mmkv.decodeLong(cacheTextKey13, 0L);
        }
    }

    /**
     * Returns the long under cacheTextKey13, or 0 when the store is unavailable or the key was
     * never written.
     */
    public static long getTimestamp9() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return 0L;
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + mmkv.decodeLong(cacheTextKey13, 0L);
            long timestamp = mmkv.decodeLong(cacheTextKey13, 0L);
            return timestamp;
        }

    }

    /**
     * Writes timestampKey8, read by getTimestamp8Value. setTimestamp8 writes timestampKey6, a
     * different entry.
     */
    public static void setTimestamp8Value(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey8, timeMillis);
    }

    /**
     * Reads timestampKey8, defaulting to 0.
     */
    public static long getTimestamp8Value() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey8, 0L);
    }

    /**
     * Writes timestampKey5, read by getTimestamp5Value.
     */
    public static void setTimestamp5Value(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey5, timeMillis);
    }

    /**
     * Reads timestampKey5. getTimestamp5 reads timestampKey7, a different entry.
     */
    public static long getTimestamp5Value() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey5, 0L);
    }

    /**
     * Writes timestampKey11, paired with getTimestamp11.
     */
    public static void setTimestamp11(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey11, timeMillis);
    }

    public static long getTimestamp11() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey11, 0L);
    }

    /**
     * Writes timestampKey12, paired with getTimestamp12.
     */
    public static void setTimestamp12(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey12, timeMillis);
    }

    public static long getTimestamp12() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey12, 0L);
    }

    /**
     * Writes timestampKey13, paired with getTimestamp13.
     */
    public static void setTimestamp13(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey13, timeMillis);
    }

    public static long getTimestamp13() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey13, 0L);
    }

    /**
     * Writes removeWidgetFlagKey, which isWidgetFlag reads.
     */
    public static void setRemoveWidgetFlag(boolean removeOneWidget) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(removeWidgetFlagKey, removeOneWidget);
    }

    /**
     * Returns false both when the store is unavailable and when setRemoveWidgetFlag was never
     * called.
     */
    public static boolean isWidgetFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return false;
        }
        return mmkv.decodeBool(removeWidgetFlagKey, false);
    }

    /**
     * An unavailable store reports true, while a missing key reports false. So with a working
     * store this stays false until setFirstRunFlag(true) runs.
     */
    public static boolean isFirstRunFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return true;
        }
        return mmkv.decodeBool(firstRunFlagKey, false);
    }

    /**
     * 获得缓存的壁纸组件请求信息
     */
    @Nullable
    public static RequestWallpaperWidgetBean getRequestWidget() {
        // Parses widgetRequestKey as written by setWidgetRequest. An unavailable store or a parse
        // exception gives null, which matches the @Nullable contract.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }

        try {
            String dataJson = mmkv.decodeString(widgetRequestKey);
            RequestWallpaperWidgetBean json = JSON.parseObject(dataJson,
                    RequestWallpaperWidgetBean.class);
            return json;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 缓存壁纸组件请求信息
     */
    public static void setWidgetRequest(RequestWallpaperWidgetBean bean) {
        // Serializes the bean under widgetRequestKey. A serialization failure is printed and
        // leaves the old entry.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }

        try {
            mmkv.encode(widgetRequestKey, JSON.toJSONString(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like isFirstRunFlag: true when getMmkv returns null, false when the key is absent.
     */
    public static boolean isDailyFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return true;
        }
        return mmkv.decodeBool(dailyFlagKey, false);
    }

    /**
     * Writes dailyFlagKey.
     */
    public static void setDailyFlag(boolean isSet) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(dailyFlagKey, isSet);
    }

    /**
     * Reads openFlagKey, whose only writer is setOpenFlagTrue, so it can only move from false to
     * true.
     */
    public static boolean isOpenFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return false;
        }
        return mmkv.decodeBool(openFlagKey, false);
    }

    public static void setOpenFlagTrue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(openFlagKey, true);
    }

    /**
     * Returns true for an unavailable store and false for an absent flagKey2. setFlagTrue is the
     * only writer and only sets true.
     */
    public static boolean isFlagA() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return true;
        }
        return mmkv.decodeBool(flagKey2, false);
    }

    public static void setFlagTrue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(flagKey2, true);
    }

    /**
     * Stores 1 or 0 as an int, not a boolean. getCustomWidget decodes this key with decodeInt and
     * a default of -1, so a never-written key comes back there as null.
     */
    public static void setCanLaunchPage(boolean canLaunchPage) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        if (canLaunchPage) {
            mmkv.encode(canLaunchPageKey, 1);
        } else {
            mmkv.encode(canLaunchPageKey, 0);
        }
    }

    /**
     * Parses the JSON that setClickLimitCache wrote under clickLimitCacheKey. An unavailable store
     * or a parse exception gives null.
     */
    public static ClickLimitCacheBean getClickLimitCache2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        } else {
            try {
                String dataJson = mmkv.decodeString(clickLimitCacheKey);
                ClickLimitCacheBean json = JSON.parseObject(dataJson, ClickLimitCacheBean.class);
                return json;
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    /**
     * Returns true for an unavailable store and false when flagKey has never been written.
     */
    public static boolean isFlagStored() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return true;
        }
        return mmkv.decodeBool(flagKey, false);
    }

    /**
     * Writes flagKey, read by isFlagStored.
     */
    public static void setFlagStored(boolean isSet) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(flagKey, isSet);
    }

    /**
     * Writes redpackImgsKey for getRedpackImgs.
     */
    public static void setRedpackImgs(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(redpackImgsKey, redpackImgs);
    }

    /**
     * Writes wallpaperRedpackImgsKey for getWallpaperRedpackImgs.
     */
    public static void setWallpaperRedpackImgs(String wallpaperRedpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(wallpaperRedpackImgsKey, wallpaperRedpackImgs);
    }

    /**
     * Writes redpackCacheKey. Its reader is getRedpackText3.
     */
    public static void setRedpackCache(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(redpackCacheKey, value);
    }

    /**
     * Writes timestampKey6, read by getTimestamp10, not timestampKey8.
     */
    public static void setTimestamp8(long timeMillis) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(timestampKey6, timeMillis);
    }

    /**
     * Reads timestampKey6 as set by setTimestamp8.
     */
    public static long getTimestamp10() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(timestampKey6, 0L);
    }

    /**
     * Reads redpackImgsKey2, which setRedpackText2 writes.
     */
    public static String getRedpackImgs6() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(redpackImgsKey2, "");
    }

    /**
     * Writes redpackImgsKey2, read by getRedpackImgs6.
     */
    public static void setRedpackText2(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(redpackImgsKey2, redpackImgs);
    }

    /**
     * Writes cacheTextKey12, read by getCacheText12. getRedpackText3 reads redpackCacheKey
     * instead.
     */
    public static void setRedpackText3(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey12, redpackImgs);
    }

    public static String getCacheText12() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey12, "");
    }

    /**
     * Returns the string setRedpackCache stored under redpackCacheKey.
     */
    public static String getRedpackText3() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(redpackCacheKey, "");
    }

    /**
     * Writes cacheTextKey3, paired with getCacheText3Value.
     */
    public static void setCacheText3Value(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey3, value);
    }

    public static String getCacheText3Value() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey3, "");
    }

    /**
     * Writes cacheTextKey5, paired with getCacheText5Value.
     */
    public static void setCacheText5Value(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(cacheTextKey5, value);
    }

    public static String getCacheText5Value() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(cacheTextKey5, "");
    }

    /**
     * Reads pendingShortcutKey, set by setPendingShortcut.
     */
    public static String getPendingShortcut() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(pendingShortcutKey, "");
    }

    public static void setPendingShortcut(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(pendingShortcutKey, enableShortcut);
    }

    /**
     * Reads wallpaperNameKey. getWallpaperName reads widgetIdKey, a different entry.
     */
    public static String getWallpaperNameValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(wallpaperNameKey, "");
    }

    /**
     * Writes wallpaperNameKey for getWallpaperNameValue.
     */
    public static void setWallpaperNameValue(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(wallpaperNameKey, enableShortcut);
    }

    /**
     * Reads widgetImageKey, set by setWidgetImageValue.
     */
    public static String getWidgetImageValue() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(widgetImageKey, "");
    }

    /**
     * Writes widgetImageKey.
     */
    public static void setWidgetImageValue(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(widgetImageKey, enableShortcut);
    }

    /**
     * Writes firstRunFlagKey, which isFirstRunFlag reads.
     */
    public static void setFirstRunFlag(boolean isSet) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(firstRunFlagKey, isSet);
    }

    // -1 表示未设置，1 为 true，0 为 false
    public static void setCustomWidget(Boolean isCustomWidget) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return;
        }
        // Null writes -1 explicitly, which getBoolFlag cannot tell apart from a key that was never
        // written.
        if (isCustomWidget == null) {
            mmkv.encode(customWidgetKey, -1);
        } else if (isCustomWidget) {
            mmkv.encode(customWidgetKey, 1);
        } else {
            mmkv.encode(customWidgetKey, 0);
        }

    }

    /**
     * Decodes customWidgetKey with a default of -1: 1 gives true, 0 gives false, and -1 or any
     * other int gives null. Example: after setCustomWidget(false) it returns false, while on a
     * fresh store it returns null. It also returns null when the store is unavailable.
     */
    public static Boolean getBoolFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }
        int intFlag = mmkv.decodeInt(customWidgetKey, -1);
        if (intFlag == 1) {
            return true;
        } else if (intFlag == 0) {
            return false;
        }
        return null;
    }

    /**
     * Decodes canLaunchPageKey, written by setCanLaunchPage, not customWidgetKey. Stored 1 gives
     * true, 0 gives false, and a never-written key (default -1) or an unavailable store gives
     * null.
     */
    public static Boolean getCustomWidget() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeName);
        if (mmkv == null) {
            return null;
        }
        int intFlag = mmkv.decodeInt(canLaunchPageKey, -1);
        if (intFlag == 1) {
            return true;
        } else if (intFlag == 0) {
            return false;
        }
        return null;
    }
}
