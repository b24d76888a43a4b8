/*
 * Reports a three-stage floating-entry flow as events through AnalyticsTracker.track.
 * reportFloatingType and reportFloatingEntry cache the latest type and entry in static fields and
 * send stages 1 and 2. reportClose sends stage 3 with whatever is cached, then clears the cache
 * through resetState. buildEvent assembles each event and leaves out the type or entry when it is
 * empty, so the close event carries only what earlier calls stored.
 */
package com.syvetor.yyw.stats;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 悬浮入口流程上报：记录 type/entry，关闭时合并上报。
 */
import org.json.JSONObject;

public class FloatingReporter {
    /**
     * Static cache shared across calls: the report methods and resetState write it, and
     * reportClose reads it.
     */
    private static String lastFloatingType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static String lastFloatingEntry = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static void send(JSONObject properties) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            // 调试模式下拼出日志内容，但不输出
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * activityStateValue is the stage number, which the callers here set to 1, 2 or 3, stored next
     * to the state label.
     */
    private static JSONObject buildEvent(int activityStateValue, String activityState, String activityFloatingType, String openAppFloatingEntry) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out instead
            // of writing an empty value.
            if (!TextUtils.isEmpty(activityFloatingType)) {
                data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityFloatingType);
            }
            if (!TextUtils.isEmpty(openAppFloatingEntry)) {
                data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), openAppFloatingEntry);
            }
        } catch (Exception e) {
            // On failure the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return data;
    }

    // 记录 type 并上报
    public static void reportFloatingType(String activityFloatingType) {
        // Only the type is updated; any previously cached entry stays in place and still goes out
        // with reportClose.
        lastFloatingType = activityFloatingType;
        // The entry is passed as "", so the stage 1 event never includes the entry key.
        send(buildEvent(1,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), lastFloatingType, ""));
    }

    // 缓存当前 type+entry 并上报
    public static void reportFloatingEntry(String activityFloatingType, String openAppFloatingEntry) {
        // Both values are cached before sending so that reportClose can repeat them later.
        lastFloatingType = activityFloatingType;
        lastFloatingEntry = openAppFloatingEntry;
        send(buildEvent(2,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), lastFloatingType, lastFloatingEntry));
    }

    // 关闭：合并上报后重置本地缓存
    public static void reportClose() {
        // 上报缓存的 type 与 entry
        send(buildEvent(3,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), lastFloatingType, lastFloatingEntry));
        // 重置缓存
        resetState();
    }

    // 重置本地缓存
    public static void resetState() {
        // Clears the cache so the next flow does not inherit the old type and entry.
        lastFloatingType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        lastFloatingEntry = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
