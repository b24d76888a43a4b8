/*
 * Publishes desktop widget, wallpaper and overlay-permission states to AnalyticsTracker as common
 * properties. Each public method either builds a one-key JSONObject itself or forwards a boolean
 * to one of three private senders: sendStateReport, sendOverlayReport or sendWidgetReport. All
 * three senders work the same way. When the value is true they first set a property with the
 * second setCommonProperties argument true, then they always set the plain on/off value with that
 * argument false. reportCurrentState samples live system state and feeds the three senders in one
 * pass. No state is kept between calls, and JSON failures are caught so callers never see an
 * exception.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.deskcomponent.WidgetManager;
import com.syvetor.yyw.wallpager.WallpaperRomHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌面组件相关状态上报。
 */
public class DesktopStateReporter {

    /** 按开/关上报状态。 */
    public static void reportWidgetState(boolean isOpen) {
        // Shares sendStateReport with reportDrawOverlay, so both end up under the same sender and
        // property key.
        sendStateReport(isOpen);
    }

    /** 上报已添加的小组件个数。 */
    public static void reportAddedWidgetNum(int addedAppWidgetNum) {
        // The count is set once, with false as the second argument; unlike the on/off senders
        // there is no extra true-flag report here.
        try {
            JSONObject properties = new JSONObject();
            // The count is stored as given, so zero or negative values are reported unchanged.
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), addedAppWidgetNum);
            AnalyticsTracker.setCommonProperties(properties, false);
            if (DebugConfig.isDebug()) {
                // 调试模式下拼出日志内容，但不输出
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + JsonUtils.formatJson(properties.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /** 按开/关上报小组件可展示状态。 */
    public static void reportStatus(boolean isOpen) {
        // Goes through sendOverlayReport, the same path that reportOverlay uses.
        sendOverlayReport(isOpen);
    }

    /**
     * 读取当前壁纸、悬浮窗权限与小组件状态并上报。
     */
    public static void reportCurrentState() {
        // True when the current wallpaper belongs to this app's own package, as judged by
        // WallpaperRomHelper with the application context.
        boolean transparentWallpaper = WallpaperRomHelper.INSTANCE.isCurrentWallpaperPackage(
                AppContextHolder.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
        // The three reports run in sequence and are independent, since each one catches its own
        // JSON failure and never stops the next.
        reportVisibility(transparentWallpaper);
        // Reads whether the draw-over-other-apps permission is granted at this moment;
        // reportDrawOverlay sends it through sendStateReport.
        reportDrawOverlay(android.provider.Settings.canDrawOverlays(AppContextHolder.getContext()));
        // The result of WidgetManager.canShowWidget is sent through sendOverlayReport by way of
        // reportStatus.
        reportStatus(WidgetManager.INSTANCE.canShowWidget(AppContextHolder.getContext()));
    }

    /**
     * Uses sendWidgetReport, the same path as reportVisibility, so both produce identical
     * properties for the same input.
     */
    public static void reportActivated(boolean isOpen) {
        sendWidgetReport(isOpen);
    }

    /** 上报当前壁纸是否为本应用壁纸（开/关）。 */
    public static void reportVisibility(boolean isOpen) {
        sendWidgetReport(isOpen);
    }

    /**
     * 状态上报：始终上报一份开/关值，仅为 true 时额外上报一份加和。
     */
    private static void sendStateReport(boolean isOpen) {
        try {
            // Only true adds the extra report: true leads to two setCommonProperties calls, false
            // leads to one.
            if (isOpen) {
                JSONObject increasing = new JSONObject();
                // Stores the constant true rather than isOpen, because this branch runs only when
                // isOpen is true.
                increasing.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
                // This report goes first, so a JSONException while building it also skips the
                // plain report below.
                AnalyticsTracker.setCommonProperties(increasing, true);
                if (DebugConfig.isDebug()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + JsonUtils.formatJson(increasing.toString());
                }
            }
            JSONObject normal = new JSONObject();
            // The plain report carries isOpen itself, so false is recorded here too.
            normal.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isOpen);
            AnalyticsTracker.setCommonProperties(normal, false);
            if (DebugConfig.isDebug()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + JsonUtils.formatJson(normal.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /** 结构同 sendStateReport。 */
    private static void sendOverlayReport(boolean isOpen) {
        try {
            // Same rule as sendStateReport: only a true value triggers the extra true-flag report
            // before the plain one.
            if (isOpen) {
                JSONObject increasing = new JSONObject();
                increasing.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
                AnalyticsTracker.setCommonProperties(increasing, true);
                if (DebugConfig.isDebug()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + JsonUtils.formatJson(increasing.toString());
                }
            }
            JSONObject normal = new JSONObject();
            // Always set with the actual on/off value, after the optional extra report.
            normal.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isOpen);
            AnalyticsTracker.setCommonProperties(normal, false);
            if (DebugConfig.isDebug()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + JsonUtils.formatJson(normal.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Public alias for sendOverlayReport with the same effect as reportStatus.
     */
    public static void reportOverlay(boolean isOpen) {
        sendOverlayReport(isOpen);
    }

    /**
     * 开/关上报：始终上报一份开/关值，仅为 true 时额外上报一份加和。
     */
    private static void sendWidgetReport(boolean isOpen) {
        try {
            // True sends two reports and false sends one, exactly as in the other two senders.
            if (isOpen) {
                JSONObject increasing = new JSONObject();
                increasing.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
                AnalyticsTracker.setCommonProperties(increasing, true);
                if (DebugConfig.isDebug()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + JsonUtils.formatJson(increasing.toString());
                }
            }
            JSONObject normal = new JSONObject();
            // Plain on/off value, sent on every call whatever the branch above did.
            normal.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isOpen);
            AnalyticsTracker.setCommonProperties(normal, false);
            if (DebugConfig.isDebug()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + JsonUtils.formatJson(normal.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /** 上报是否允许悬浮窗权限。 */
    public static void reportDrawOverlay(boolean isOpen) {
        // The overlay permission goes through sendStateReport, not sendOverlayReport, so it shares
        // its key with reportWidgetState.
        sendStateReport(isOpen);
    }

    /** 上报是否已添加小组件。 */
    public static void reportWidgetAdded(boolean isAddedAppWidget) {
        try {
            JSONObject normal = new JSONObject();
            // A single report carries the boolean itself with the second argument true, so a false
            // value also goes through the true-flag path, unlike the on/off senders.
            normal.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isAddedAppWidget);
            AnalyticsTracker.setCommonProperties(normal, true);
            if (DebugConfig.isDebug()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + JsonUtils.formatJson(normal.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /** 上报流程步骤所在模块。 */
    public static void reportStep(String stepModule) {
        try {
            JSONObject properties = new JSONObject();
            // If stepModule is null, org.json's put removes the key instead of storing a value, so
            // the property is dropped.
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), stepModule);
            AnalyticsTracker.setCommonProperties(properties, false);
        } catch (JSONException e) {
            // Unlike the other methods here, a JSON failure prints a stack trace instead of
            // passing silently; the property is not set.
            e.printStackTrace();
        }
    }
}
