/*
 * Sends the uninstall flow as three staged events through AnalyticsTracker.track. Each stage is
 * guarded by its own AtomicBoolean, and compareAndSet lets exactly one call per stage send until
 * resetState clears all three flags, even when threads race. The stages do not depend on each
 * other, so any one can fire without the earlier ones having fired.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 卸载流程三段式上报，每一段在重置前只上报一次。
 */
public class UninstallReporter {
    /**
     * False means the stage may still send; the first successful compareAndSet sets it to true.
     */
    private static AtomicBoolean enterReported = new AtomicBoolean(false);
    private static AtomicBoolean appReported = new AtomicBoolean(false);
    private static AtomicBoolean clickReported = new AtomicBoolean(false);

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
     * Public and returns a mutable object; reportEnter and reportPageClick add one more key to it
     * before sending.
     */
    public static JSONObject buildEvent(int activityStateValue, String activityState) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 第一段：进入
    public static void reportEnter(String uninstallEnterType) {
        // Only the first caller flips false to true and sends; later calls return silently until
        // resetState. For example, two calls in a row send one event.
        if (enterReported.compareAndSet(false, true)) {
            JSONObject data = buildEvent(1,
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                // If adding the enter type fails, the event is still sent without it.
                data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uninstallEnterType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            send(data);
        }
    }

    // 第二段
    public static void reportOpen() {
        // Stage 2 carries only the label and the stage number, with no extra field.
        if (appReported.compareAndSet(false, true)) {
            send(buildEvent(2,
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    // 第三段：页面点击
    public static void reportPageClick(String uninstallPageClick) {
        if (clickReported.compareAndSet(false, true)) {
            JSONObject data = buildEvent(3,
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                // If adding the click value fails, the stage 3 event still goes out with only the
                // label and number.
                data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uninstallPageClick);
            } catch (Exception e) {
                e.printStackTrace();
            }
            send(data);
        }
    }

    /**
     * Clears all three flags together so each stage can send once more; calls made before the
     * reset stay suppressed.
     */
    public static void resetState() {
        enterReported.set(false);
        appReported.set(false);
        clickReported.set(false);
    }
}
