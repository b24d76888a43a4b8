/*
 * Reads and writes experiment and feature flags kept in an MMKV store named after this class. One
 * eager instance opens the store. Static shortcuts and instance getters read keys, returning
 * false, zero or empty when a key was never written, and a few setters write flags back. Values
 * persist across launches, so a key renamed here no longer finds its earlier value.
 */
package com.syvetor.basis.utils;

import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.tencent.mmkv.MMKV;

public class AbTestManager {

    /**
     * Created when the class loads, which opens the store right away. MMKV must already be
     * initialized, as MmkvProvider.init does, before this class is first used.
     */
    private static final AbTestManager instance = new AbTestManager();

    private final MMKV store = MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName());

    public static AbTestManager getInstance() {
        return instance;
    }

    /**
     * Static shortcut that reads through the shared instance.
     */
    public static boolean isParallelConfig() {
        return instance.store.decodeBool("parallelConfig", false);
    }

    public static long getAdPlayCount() {
        return instance.store.decodeLong("adPlayCount", 0L);
    }

    /**
     * Not stored here: the group comes from PhoneIdHelper.
     */
    public int getGroupId() {
        return PhoneIdHelper.getCurrentGroup();
    }

    /**
     * Returns an empty string until an id has been stored.
     */
    public String getAbTestId() {
        return store.decodeString("abTestId", "");
    }

    /**
     * Each boolean getter reads its own key and falls back to false, so a flag stays off until it
     * is written.
     */
    public boolean isEnabled() {
        return store.decodeBool("enabled", false);
    }

    public boolean isFeatureEnabled() {
        return store.decodeBool("featureEnabled", false);
    }

    public boolean isMainSwitchOn() {
        return store.decodeBool("mainSwitchOn", false);
    }

    public boolean isReportEnabled() {
        return store.decodeBool("reportEnabled", false);
    }

    public boolean isWidgetReportEnabled() {
        return store.decodeBool("widgetReportEnabled", false);
    }

    public boolean isCountdownEnabled() {
        return store.decodeBool("countdownEnabled", false);
    }

    public boolean isShortcutEnabled() {
        return store.decodeBool("shortcutEnabled", false);
    }

    public boolean isShortcutSwitchOn() {
        return store.decodeBool("shortcutSwitchOn", false);
    }

    public boolean isOverlayEnabled() {
        return store.decodeBool("overlayEnabled", false);
    }

    public boolean isDeskWidgetEnabled() {
        return store.decodeBool("deskWidgetEnabled", false);
    }

    public boolean isDeskInitAllowed() {
        return store.decodeBool("deskInitAllowed", false);
    }

    public boolean isAdSwitchOn() {
        return store.decodeBool("adSwitchOn", false);
    }

    public boolean isOpenAdSwitchOn() {
        return store.decodeBool("openAdSwitchOn", false);
    }

    public boolean isSplashEnabled() {
        return store.decodeBool("splashEnabled", false);
    }

    public boolean isDeviceCheckEnabled() {
        return store.decodeBool("deviceCheckEnabled", false);
    }

    public boolean isMultiplePush() {
        return store.decodeBool("multiplePush", false);
    }

    public boolean isNewConfig() {
        return store.decodeBool("newConfig", false);
    }

    public boolean isControlGroup() {
        return store.decodeBool("controlGroup", false);
    }

    /**
     * Reads the same testGroup key as getTestGroup, so the two always agree.
     */
    public boolean isTestGroup() {
        return store.decodeBool("testGroup", false);
    }

    public boolean isOptedIn() {
        return store.decodeBool("optedIn", false);
    }

    public boolean isPrivacyMode() {
        return store.decodeBool("privacyMode", false);
    }

    public boolean isVipAdFree() {
        return store.decodeBool("vipAdFree", false);
    }

    public boolean isAdBlocked() {
        return store.decodeBool("adBlocked", false);
    }

    public boolean isAppInfoReported() {
        return store.decodeBool("appInfoReported", false);
    }

    public boolean isAttributed() {
        return store.decodeBool("attributed", false);
    }

    public boolean isStartAllowed() {
        return store.decodeBool("startAllowed", false);
    }

    public boolean getTestGroup() {
        return store.decodeBool("testGroup", false);
    }

    public boolean getGroupFlag() {
        return store.decodeBool("groupFlag", false);
    }

    /**
     * The long and int getters fall back to 0 when the key is unset, so callers can't tell a
     * stored 0 from a missing key.
     */
    public long getLastStartTime() {
        return store.decodeLong("lastStartTime", 0L);
    }

    public long getLastTime() {
        return store.decodeLong("lastTime", 0L);
    }

    /**
     * Returned exactly as stored; nothing here converts units.
     */
    public long getBackgroundIntervalSeconds() {
        return store.decodeLong("backgroundIntervalSeconds", 0L);
    }

    public int getPageSize() {
        return store.decodeInt("pageSize", 0);
    }

    public int getStrategyId() {
        return store.decodeInt("strategyId", 0);
    }

    /**
     * attributed is the only flag here with both a set and a clear method; isAttributed reads it
     * back.
     */
    public void setAttributed() {
        store.encode("attributed", true);
    }

    public void clearAttributed() {
        store.encode("attributed", false);
    }

    public void setStartAllowed() {
        store.encode("startAllowed", true);
    }

    public void setAdEnabled(boolean enabled) {
        store.encode("adEnabled", enabled);
    }

    /**
     * Stores the ecpm as the given string, without parsing it.
     */
    public void setAdEcpm(String ecpm) {
        store.encode("adEcpm", ecpm);
    }

    /**
     * Same effect as setAttributed: attributed becomes true.
     */
    public void onLogoutCancel() {
        setAttributed();
    }
}
