/*
 * Collects app-start and UI state in static fields and reports it as analytics events. Each event
 * is a JSON object started by buildEvent, filled by one report method, and handed to sendEvent,
 * which passes it to AnalyticsTracker.track. The overlay, splash, settings and home reports are
 * each sent at most once, guarded by their own AtomicBoolean. A settings report waits for the
 * splash report: if called first it sets needsSettingReport, and reportSplashPass replays it. The
 * home report then follows about one second later. The setters and markAction methods must run
 * before the report that reads them, or their values are left out. The ad and popup reports have
 * no guard and send on every call.
 */
package com.syvetor.yyw.stats;

import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.deskcomponent.WidgetManager;
import com.syvetor.yyw.wallpager.WallpaperRomHelper;
import com.syvetor.yyw.bean.AppStartCountBean;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so one copy of this state is shared by the whole process. Only the
 * AtomicBoolean fields are updated atomically; the other static fields are plain reads and writes.
 */
public class EventReporter {

    /**
     * These codes serve two uses. ACTION_OVERLAY and ACTION_SPLASH are passed as buildEvent's
     * numeric value, while the settings and home reports pass the literals 3 and 4. actionType
     * holds one of these codes to pick the value written by reportSettingState.
     */
    private static final int ACTION_NONE         = 0;
    private static final int ACTION_OVERLAY      = 1;
    private static final int ACTION_SPLASH       = 2;
    private static final int ACTION_SETTING      = 3;
    private static final int ACTION_DESKTOP_PAPER= 4;

    private static String splashPassState = "";
    private static String homePageType = "";
    private static String homePageUrl = "";
    /**
     * A null value means the need has not been decided yet. reportOverlayPermission then computes
     * it once and keeps it, unless setNeedOverlayPermission has already stored a value.
     */
    private static Boolean needOverlayPermission;
    private static boolean needSetDesktopPaper = false;
    private static boolean needSetDesktopComponent = false;
    /**
     * compareAndSet(false, true) lets exactly one caller through, even when two threads report at
     * the same moment.
     */
    private static AtomicBoolean overlayPermissionReported = new AtomicBoolean(false);
    private static AtomicBoolean initReported              = new AtomicBoolean(false);
    private static AtomicBoolean settingsReported          = new AtomicBoolean(false);
    private static AtomicBoolean homeReported              = new AtomicBoolean(false);
    /**
     * Set when reportSettingState runs before the splash report. Neither reset nor the replay in
     * reportSplashPass clears it.
     */
    protected static final AtomicBoolean needsSettingReport = new AtomicBoolean(false);
    private static int actionType = ACTION_NONE;
    /**
     * Start time for recordSplashDuration. If it is still 0, the recorded duration becomes the
     * full current epoch time.
     */
    private static long agreePrivacyTime = 0;
    private static Boolean cachedFeatureEnabled = null;
    /**
     * A value of 0 means no duration has been recorded since the last reset.
     */
    private static long splashDurationMillis = 0;

    /**
     * Clears the overlay, splash and settings guards plus the desktop flags, cached feature flag
     * and duration. homeReported, needsSettingReport, actionType, the splash and home-page
     * strings, needOverlayPermission and agreePrivacyTime keep their values, so the home event
     * still will not send again.
     */
    public static void reset() {
        overlayPermissionReported.set(false);
        initReported.set(false);
        settingsReported.set(false);
        cachedFeatureEnabled = null;
        needSetDesktopPaper = false;
        needSetDesktopComponent = false;
        splashDurationMillis = 0;
    }

    // =================== 内部 event ===================

    private static void putPermissionFlags(JSONObject jsonObject) {
        // Each need flag is always written. A second key is added only when its flag is true, with
        // one of two values chosen by the wallpaper-permission or widget check. An exception skips
        // the remaining keys, but keys already put stay in the object.
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), needSetDesktopPaper);
            if (needSetDesktopPaper) {
                boolean grantedPermission = WallpaperRomHelper.INSTANCE.isPermissionGranted(AppContextHolder.getContext());
                if (grantedPermission) {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), needSetDesktopComponent);
            if (needSetDesktopComponent) {
                boolean allowShowWidget = WidgetManager.INSTANCE.canShowWidget(AppContextHolder.getContext());
                if (allowShowWidget) {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields every event shares: state name, numeric value, today's start count and the
     * feature flag. On an exception the partly filled object is still returned, never null.
     */
    public static JSONObject buildEvent(int activityStateValue, String activityState) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            AppStartCountBean appStartCountBean = WidgetCacheStore.getAppStartCount();
            int number;
            // A missing bean or a count of zero or less reports 1. For example, a null bean gives
            // 1 and a count of 3 gives 3.
            if (appStartCountBean != null && (number = appStartCountBean.userTodayAppStartCount) > 0) {
                json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), number);
            } else {
                json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
            }
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isFeatureEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // =================== 事件上报 ===================

    public static void reportOverlayPermission() {
        if (overlayPermissionReported.compareAndSet(false, true)) {
            JSONObject properties = buildEvent(ACTION_OVERLAY, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                // Judge if need permission
                if (needOverlayPermission == null) {
                    // True only when isWeChatInstalled returns true and overlay drawing is not yet
                    // allowed. The result is stored, so later calls reuse it.
                    needOverlayPermission = WallpaperRomHelper.INSTANCE.isWeChatInstalled() && !Settings.canDrawOverlays(AppContextHolder.getContext());
                }
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), needOverlayPermission);

                // Judge if has permission
                boolean hasOverlays = Settings.canDrawOverlays(AppContextHolder.getContext());
                // Read fresh on each report, while the need flag may have been fixed earlier by
                // the setter. The two values can therefore disagree.
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), hasOverlays);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called outside the try, so the permission keys are added even if the overlay fields
            // failed.
            putPermissionFlags(properties);

            sendEvent(properties);
        }
    }

    /**
     * The markAction methods only store a code for reportSettingState. The last call before that
     * report wins.
     */
    public static void markActionOne() {
        actionType = ACTION_OVERLAY;
    }

    public static void markActionTwo() {
        actionType = ACTION_SPLASH;
    }

    public static void markActionThree() {
        actionType = ACTION_SETTING;
    }

    public static void markActionFour() {
        actionType = ACTION_DESKTOP_PAPER;
    }

    public static void reportSplashPass() {
        // Setting initReported both sends this event once and unblocks any later
        // reportSettingState call.
        if (initReported.compareAndSet(false, true)) {
            JSONObject properties = EventReporter.buildEvent(ACTION_SPLASH, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashPassState);
                // Included only if recordSplashDuration has stored a positive value.
                if (splashDurationMillis > 0) {
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashDurationMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendEvent(properties);

            // A settings report requested before this one is sent now
            if (needsSettingReport.get()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                // The check on initReported now passes, because compareAndSet above already set
                // it.
                EventReporter.reportSettingState();
            }
        }
    }

    public static void reportSettingState() {
        if (!initReported.get()) {
            needsSettingReport.set(true);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        // After a deferred call has been replayed, any further calls do nothing until reset.
        if (settingsReported.compareAndSet(false, true)) {
            JSONObject properties = EventReporter.buildEvent(3, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), homePageType);
                // The default branch covers ACTION_NONE and any unknown code.
                switch (actionType) {
                    default:
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case ACTION_OVERLAY:
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case ACTION_SPLASH:
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case ACTION_SETTING:
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        break;
                    case ACTION_DESKTOP_PAPER:
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        break;
                }
                // setHomePage never clears homePageUrl, so a URL from an earlier call is still
                // sent here.
                if (!TextUtils.isEmpty(homePageUrl)) {
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), homePageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEvent(properties);

            // Cleared after sending, so a report after reset starts from ACTION_NONE unless a mark
            // method runs again.
            actionType = ACTION_NONE;

            // Schedules the home event 1000 ms later on TaskExecutor.ThreadHelper. This only
            // happens once the settings event itself has been sent.
            TaskExecutor.ThreadHelper.postDelayed(EventReporter::reportHomeEvent, 1000L);
        }
    }

    public static void reportHomeEvent() {
        // reset never clears homeReported, so this event goes out at most once per process.
        if (homeReported.compareAndSet(false, true)) {
            JSONObject properties = EventReporter.buildEvent(4, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            putPermissionFlags(properties);
            sendEvent(properties);
        }
    }

    // =================== 参数设置 ==================

    public static void setSplashPassState(String splashAdPassState) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashAdPassState;
        // Read by reportSplashPass, so it must be set before that report sends.
        splashPassState = splashAdPassState;
    }

    /**
     * The type is always replaced, even with null or an empty value. The URL is replaced only by a
     * non-empty value.
     */
    public static void setHomePage(String homePageType, String homePageUrl) {
        EventReporter.homePageType = homePageType;
        if (!TextUtils.isEmpty(homePageUrl)) {
            EventReporter.homePageUrl = homePageUrl;
        }
    }

    public static void setNeedOverlayPermission(Boolean isNeedDrawOverlaysPermission) {
        // Overrides the lazy computation in reportOverlayPermission. Passing null makes the next
        // overlay report compute the value again.
        needOverlayPermission = isNeedDrawOverlaysPermission;
    }

    public static void reportPermissionSetting(String permissionSettingValue) {

    }

    public static void reportPermissionValue(String permissionValue) {

    }

    public static void reportAdClicked(String adposId, String openAdPosition) {
        // Ad events use the values 52, 53 and 54. A JSONException is swallowed, and the event is
        // still sent with whatever keys were added.
        JSONObject properties = EventReporter.buildEvent(52, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adposId);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), openAdPosition);
        } catch (JSONException ignore) {
        }
        sendEvent(properties);
    }

    public static void reportAdClosed(String adposId, String openAdPosition) {
        JSONObject properties = EventReporter.buildEvent(53, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adposId);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), openAdPosition);
        } catch (JSONException ignore) {
        }
        sendEvent(properties);
    }

    public static void reportAdShown(String adposId, String openAdPosition) {
        JSONObject properties = EventReporter.buildEvent(54, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adposId);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), openAdPosition);
        } catch (JSONException ignore) {
        }
        sendEvent(properties);
    }

    public static void setNeedSettingDesktopComponent(boolean isNeedSettingDesktopComponent) {
        // Read by putPermissionFlags in the overlay and home reports; reset sets it back to false.
        needSetDesktopComponent = isNeedSettingDesktopComponent;
    }

    public static boolean isFeatureEnabled() {
        // The first call after reset asks AbTestManager; later calls return the stored result.
        if (cachedFeatureEnabled == null) {
            cachedFeatureEnabled = AbTestManager.getInstance().isEnabled();
        }
        return cachedFeatureEnabled;
    }

    public static void setNeedSetDesktopPaper(boolean isNeedSettingDesktopPaper) {
        // Read by putPermissionFlags; reset sets it back to false.
        needSetDesktopPaper = isNeedSettingDesktopPaper;
    }

    public static void setAgreePrivacyTime(long agreePrivacyTimeMillis) {
        agreePrivacyTime = agreePrivacyTimeMillis;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + agreePrivacyTimeMillis;
    }

    /**
     * Stores a value only the first time after reset. For example, agreePrivacyTime 1000 and now
     * 3500 gives 2500. A result of 0 counts as not stored, so the next call computes it again.
     */
    public static void recordSplashDuration() {
        if (splashDurationMillis == 0) {
            splashDurationMillis = System.currentTimeMillis() - agreePrivacyTime;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashDurationMillis;
        }
    }

    /**
     * 上报弹窗的展示
     */
    public static void reportPopupShow(String popName) {
        // Popup shows use the value 50 and button clicks use 51. Neither is guarded, so repeated
        // calls send repeated events.
        JSONObject properties = EventReporter.buildEvent(50, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popName);
        } catch (JSONException ignore) {
        }
        sendEvent(properties);
    }

    /**
     * 上报用户点击弹窗按钮的行为
     */
    public static void reportPopupButtonClick(String popName, String popButton) {
        JSONObject properties = EventReporter.buildEvent(51, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popName);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popButton);
        } catch (JSONException ignore) {
        }
        sendEvent(properties);
    }

    private static void sendEvent(final JSONObject properties) {
        // Every report ends here, with one fixed event name. Reports differ only by the fields
        // that buildEvent and their own method added.
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            // debug message is built but not output
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
