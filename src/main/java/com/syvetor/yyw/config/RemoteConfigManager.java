/*
 * A single shared RemoteConfigManager keeps one parsed RemoteConfig and parses again only when the
 * JSON string from AppConfigCache changes. Synchronous getters reread the cached string through
 * config(). The callback methods get the string through fetch and use a Field lambda to pull one
 * value out of the parsed config. Both paths go through the synchronized parse, so parsedJson,
 * config and configTimestamp change together under one lock.
 */
package com.syvetor.yyw.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.DeviceInfo;

/**
 * Reads the yyw part of the app config (AppConfigCache's yyw config JSON): the wallpaper, splash,
 * pull-up, notification and click-limit switches. Unset numbers read as -1, unset switches as off.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    /**
     * The JSON last given to parse, whether or not it parsed. An equal string is not parsed again,
     * so a bad string is not retried until the cache holds different text.
     */
    private String parsedJson;
    private RemoteConfig config = new RemoteConfig();
    /**
     * Wall-clock milliseconds of the last successful parse. It is reset to 0 whenever the config
     * falls back to defaults.
     */
    private long configTimestamp;

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a first null JSON keeps the initial default
     * config with timestamp 0 and never parses. For any other new string, parse errors are printed
     * and swallowed. For example, "{}" parses to all defaults with a nonzero timestamp, while
     * empty or unparsable text gives a new RemoteConfig with timestamp 0.
     */
    private synchronized RemoteConfig parse(String json) {
        if (!TextUtils.equals(json, parsedJson)) {
            parsedJson = json;
            RemoteConfig parsed = null;
            try {
                parsed = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, RemoteConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            config = parsed != null ? parsed : new RemoteConfig();
            configTimestamp = parsed != null ? System.currentTimeMillis() : 0;
        }
        return config;
    }

    /**
     * Each call reads AppConfigCache's current string synchronously, so getters see new JSON as
     * soon as the cache holds it, at the cost of one string comparison.
     */
    private RemoteConfig config() {
        return parse(AppConfigCache.getInstance().getYywConfig());
    }

    /**
     * Pulls one value out of a parsed config, so each async query is a one-line lambda.
     */
    private interface Field<T> {
        T of(RemoteConfig config);
    }

    /**
     * The callback runs on whatever thread getYywConfigAsync answers on, after parse has brought
     * the shared state up to date with that JSON.
     */
    private <T> void fetch(Callback<T> callback, Field<T> field) {
        AppConfigCache.getInstance().getYywConfigAsync(json -> callback.onResult(field.of(parse(json))));
    }

    public void loadConfig(Callback<Boolean> callback) {
        // The lambda ignores c and reads the field parse just set. The result is true only when
        // the fetched JSON parsed; empty or bad JSON gives false.
        fetch(callback, c -> configTimestamp > 0);
    }

    public void checkEnabled(Callback<Boolean> callback) {
        fetch(callback, c -> c.clickLimitEnable);
    }

    public void fetchSwitchState(Callback<Boolean> callback) {
        // Same value as checkEnabled: clickLimitEnable.
        fetch(callback, c -> c.clickLimitEnable);
    }

    public void fetchWidgetSwitch(Callback<Boolean> callback) {
        fetch(callback, c -> c.widgetSwitch);
    }

    public void checkVivoPullUpAvailable(Callback<Boolean> callback) {
        // True only when the switch is on and DeviceInfo.isFuntouchOs() also holds. Because of the
        // &&, the OS check runs only when the switch is on.
        fetch(callback, c -> c.vivoPullUp && DeviceInfo.isFuntouchOs());
    }

    public void checkRemoveButtonEnabled(Callback<Boolean> callback) {
        fetch(callback, c -> c.removeButtonEnable);
    }

    public void checkOverlayNotificationEnabled(Callback<Boolean> callback) {
        // A missing overlay section counts as off, the same as enable=false.
        fetch(callback, c -> c.overlayNotificationConfig != null && c.overlayNotificationConfig.enable);
    }

    public void checkEnableConfig(Callback<Boolean> callback) {
        // A missing splash section counts as off.
        fetch(callback, c -> c.splashControlConfig != null && c.splashControlConfig.enable);
    }

    public void fetchSplashControlParams(Callback<RemoteConfig.SplashControlConfig.SplashControlParams> callback) {
        // Delivers null both when the splash section is missing and when it has no params, so
        // callers must handle null.
        fetch(callback, c -> c.splashControlConfig != null ? c.splashControlConfig.params : null);
    }

    public boolean isSplashControlEnabled() {
        return config().splashControlConfig != null && config().splashControlConfig.enable;
    }

    public RemoteConfig.SplashControlConfig.SplashControlParams getSplashControlParams() {
        return config().splashControlConfig != null ? config().splashControlConfig.params : null;
    }

    /** Seconds between splash ads; -1 means never again. */
    public long getSplashControlInterval() {
        // A missing splash section gives 0 here, not -1. A section that leaves out interval also
        // reads 0, because that field has no -1 default.
        return config().splashControlConfig != null ? config().splashControlConfig.interval : 0;
    }

    public int getAutoPullUpMaxTimes() {
        return config().autoPullUpMaxTimes;
    }

    public long getFirstPullUpDelay() {
        return config().firstPullUpDelay;
    }

    public long getNotFirstDayPullUpInterval() {
        return config().notFirstDayPullUpInterval;
    }

    public boolean hasNotFirstDayScreenOnPullUp() {
        return config().notFirstDayScreenOnPullUp;
    }

    public long getWallpaperRedpackShowInterval() {
        return config().wallpaperRedpackShowInterval;
    }

    /**
     * Null when the section is missing. Its params may be null as well.
     */
    public RemoteConfig.WallpaperSettingConfig getWallpaperSettingConfig() {
        return config().wallpaperSettingConfig;
    }

    public String getRedpackImg() {
        return config().redpackImg;
    }

    public boolean isAlwaysDisabled() {
        return config().alwaysDisabled;
    }

    public boolean isNotTakeOverBackFromFront() {
        return config().notTakeOverBackFromFront;
    }

    public long getOverlayNotificationFirstValue() {
        // The three overlay getters give -1 both for a missing section and for a missing field, so
        // callers cannot tell the two cases apart.
        return config().overlayNotificationConfig != null ? config().overlayNotificationConfig.firstInterval : -1;
    }

    public long getOverlayNotificationSecondValue() {
        return config().overlayNotificationConfig != null ? config().overlayNotificationConfig.secondInterval : -1;
    }

    public int getOverlayNotificationMaxTimes() {
        return config().overlayNotificationConfig != null ? config().overlayNotificationConfig.maxTimes : -1;
    }

    public long getScheduleInnerInterval() {
        return config().scheduleInnerInterval;
    }

    /** When the current config was read; 0 while there is none. */
    public long getConfigTimestamp() {
        // config() is called only for its side effect: it parses the current JSON first, so the
        // timestamp read next belongs to that JSON.
        config();
        return configTimestamp;
    }

    public String extractSegment() {
        // A missing segment comes back as an empty string rather than null.
        return config().segment == null ? "" : config().segment;
    }

    public String getFirstAppOpenPos() {
        // Null when unset, unlike extractSegment.
        return config().firstAppOpenPos;
    }

    public String getNotFirstDayFirstAppOpenPos() {
        return config().notFirstDayFirstAppOpenPos;
    }

    /**
     * fastjson fills these public fields by name. Any field the JSON leaves out keeps the default
     * written here.
     */
    public static class RemoteConfig {
        public boolean clickLimitEnable;
        public boolean widgetSwitch;
        public boolean vivoPullUp;
        public boolean removeButtonEnable;
        public boolean alwaysDisabled;
        public boolean notTakeOverBackFromFront;
        public boolean notFirstDayScreenOnPullUp;
        public int autoPullUpMaxTimes = -1;
        public long firstPullUpDelay = -1;
        public long notFirstDayPullUpInterval = -1;
        public long wallpaperRedpackShowInterval = -1;
        public long scheduleInnerInterval = -1;
        public String redpackImg;
        public String segment;
        public String firstAppOpenPos;
        public String notFirstDayFirstAppOpenPos;
        public SplashControlConfig splashControlConfig;
        public WallpaperSettingConfig wallpaperSettingConfig;
        public OverlayNotificationConfig overlayNotificationConfig;

        /**
         * enable and interval have no -1 defaults, so a section that omits them reads as off with
         * interval 0.
         */
        public static class SplashControlConfig {
            public boolean enable;
            public long interval;
            public SplashControlParams params;

            /** Per entry: 0 shows the splash page, 1 the splash ad. */
            public static class SplashControlParams {
                /**
                 * Each entry defaults to -1, which fails both type tests below, so an entry left
                 * out of the JSON is neither 0 nor 1.
                 */
                public int firstAppOpen = -1;
                public int notFirstAppOpen = -1;
                public int appOpenHotIcon = -1;
                public int appOpenHotBack = -1;
                public int ball = -1;
                public int ballHot = -1;
                public int wallpaperRedpack = -1;
                public int versionEntry = -1;
                public int wallet = -1;
                public int walletHot = -1;
                public int notification = -1;
                public int notificationHot = -1;
                public int refreshEntry = -1;

                /**
                 * These take the entry's value as an argument rather than reading a field, as in
                 * isSplashTypeZero(ball).
                 */
                public boolean isSplashTypeZero(int type) {
                    return type == 0;
                }

                public boolean isSplashTypeOne(int type) {
                    return type == 1;
                }
            }
        }

        public static class WallpaperSettingConfig {
            public Params params;

            /**
             * URLs and per-ROM cover images. Each is null when absent, and nothing here falls back
             * from one to another.
             */
            public static class Params {
                public String defaultUrl;
                public String imageUrl;
                public String url;
                public String lottiePath;
                public String bgImg;
                public String coverImg;
                public String harmonyOsCoverImg;
                public String emuiCoverImg;
                public String colorOsCoverImg;
                public String funtouchOsCoverImg;
            }
        }

        public static class OverlayNotificationConfig {
            public boolean enable;
            /**
             * These -1 defaults match what the manager's overlay getters return when the whole
             * section is missing.
             */
            public long firstInterval = -1;
            public long secondInterval = -1;
            public int maxTimes = -1;
        }
    }
}
