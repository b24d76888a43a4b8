/*
 * Builds popup analytics events and sends them under one fixed event name. Each public
 * trackPopupStateN method passes its number N (1 to 5) and a matching description string to
 * buildPopupEvent. buildPopupEvent writes the state, the description, the popup type, a live
 * overlay-permission check and, when present, a remote config segment. sendEvent then tracks the
 * result. The class has no fields and init does nothing, so no call order is required.
 */
package com.syvetor.yyw.stats;

import android.provider.Settings;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.config.RemoteConfigManager;

import org.json.JSONObject;

/**
 * 弹窗统计埋点上报，全部为静态方法
 */
public class PopupEventReporter {

    public static void init() {
    }

    /**
     * 构建弹窗活动事件
     *
     * @param activityStateValue        活动状态值
     * @param activityState             活动状态描述
     * @param popType                   弹窗类型
     * @param appForegroundBeforeLaunch 未写入事件
     * @return 构建好的JSON对象，写入失败时返回已写入部分
     */
    public static JSONObject buildPopupEvent(int activityStateValue, String activityState, String popType, Boolean appForegroundBeforeLaunch) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType);

            // 是否有悬浮窗权限
            boolean isPermission = Settings.canDrawOverlays(AppContextHolder.getContext());
            // The overlay permission is queried on every build, so a permission granted or revoked
            // between popups shows up in the next event.
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isPermission);
            // 配置字段，非空时才上报

            String  segment= RemoteConfigManager.getInstance().extractSegment();
            // An empty segment leaves the key out instead of sending an empty string. A null
            // segment throws here and lands in the catch, so the earlier keys are still returned.
            if(!segment.isEmpty()){
                event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), segment);
            }

        } catch (Exception e) {
            // On failure, the keys already written stay in the returned object, and callers send
            // it as it is.
            e.printStackTrace();
        }
        return event;
    }

    /**
     * 发送事件
     *
     * @param event 要发送的事件
     */
    private static void sendEvent(JSONObject event) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), event);
        // Debug-only formatting runs after track, so it cannot alter the event already handed to
        // AnalyticsTracker.
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String eventDesc = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(event.toString());
        }
    }

    public static void trackPopupState1(String popType) {
        // States 1 and 2 pass null for the foreground flag, while states 3, 4 and 5 forward the
        // caller's value.
        sendEvent(buildPopupEvent(1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType, null));
    }

    public static void trackPopupState5(String popType, Boolean appForegroundBeforeLaunch) {
        sendEvent(buildPopupEvent(5, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType, appForegroundBeforeLaunch));
    }

    public static void trackPopupState2(String popType) {
        sendEvent(buildPopupEvent(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType, null));
    }

    public static void trackPopupState4(String popType, Boolean appForegroundBeforeLaunch) {
        sendEvent(buildPopupEvent(4, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType, appForegroundBeforeLaunch));
    }

    public static void trackPopupState3(String popType, Boolean appForegroundBeforeLaunch) {
        sendEvent(buildPopupEvent(3, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popType, appForegroundBeforeLaunch));
    }

}
