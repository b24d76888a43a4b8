/*
 * Builds notification lifecycle payloads and sends them through one tracked event. Each public
 * method fills a JSONObject with a fixed pair, a stage number (1 receive, 2 banner show, 3 show, 4
 * click, 5 close) and the notification type, then hands it to sendEvent. The show and click
 * reports also add the style when it is present. A JSONException is swallowed before sendEvent
 * runs, so a failed build sends nothing.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知数据上报
 */
public class NotifyReporter {
    public static void reportBannerShow(int notificationType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            // Stage 2 marks a banner display; the other methods put 1, 3, 4 or 5 in this second
            // field.
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 2);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationType);
            // Reached only if every put succeeded; otherwise the catch below drops the event
            // silently.
            sendEvent(jsonObject);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 发送通用通知事件
     */
    private static void sendEvent(JSONObject jsonObject) {
        // All notification reports share this single call site, so the stage number in the payload
        // is what tells them apart.
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject);

        // The formatted payload is built only when DebugConfig.isDebug() returns true.
        if (DebugConfig.isDebug()) {
            String tag = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            String message = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }

    /**
     * Stage 3, with an optional style field.
     */
    public static void reportNotifyShow(int notificationType, String notificationStyle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 3);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationType);
            // A null or empty style leaves the key out entirely, so reportNotifyShow(1, "") sends
            // three fields and reportNotifyShow(1, "big") sends four.
            if (notificationStyle != null && !notificationStyle.isEmpty()) {
                jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationStyle);
            }
            sendEvent(jsonObject);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * Stage 4, with the same optional style rule as reportNotifyShow.
     */
    public static void reportNotifyClick(int notificationType, String notificationStyle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 4);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationType);
            if (notificationStyle != null && !notificationStyle.isEmpty()) {
                jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationStyle);
            }
            sendEvent(jsonObject);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * Stage 5, without a style field.
     */
    public static void reportNotifyClose(int notificationType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 5);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationType);
            sendEvent(jsonObject);
        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * Stage 1, the earliest point in the lifecycle, without a style field.
     */
    public static void reportNotifyReceive(int notificationType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 1);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), notificationType);
            sendEvent(jsonObject);
        } catch (JSONException e) {
            // 忽略
        }
    }
}
