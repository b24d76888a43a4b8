/*
 * Builds desktop-widget analytics events as JSONObject property maps and sends each one through
 * the shared report helper to AnalyticsTracker. Showing a scene stores it in pendingScene, and a
 * later consumePendingScene call reads and empties it, sending an opt=2 event only when a scene is
 * waiting. Every event carries the widget label produced by getWidgetTypeName. clear() resets both
 * the pending scene and the cached switch, so isEnabled asks AbTestManager again on its next call.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 桌面小组件使用率埋点上报
 * <p>
 * opt=1 显示场景：reportActivityScene()
 * opt=2 消费待上报的场景：consumePendingScene()
 * opt=3 点击按钮：reportWidgetEvent()
 */
public class DesktopWidgetReporter {

    /**
     * Holds the scene from the latest reportActivityScene until consumePendingScene or clear
     * empties it; the empty string means nothing is pending.
     */
    private static String pendingScene = "";

    // 缓存上报开关
    private static Boolean cachedEnabled = null;

    /**
     * After this call, consumePendingScene returns "" until another scene is shown, and isEnabled
     * re-reads the switch.
     */
    public static void clear() {
        cachedEnabled = null;
        pendingScene = "";
    }

    /**
     * 根据组件类型获取类型描述
     *
     * @param componentProvider 组件类型
     * @return 类型描述
     */
    private static String getWidgetTypeName(int componentProvider) {
        // Only codes 1, 2 and 11 to 13 get a label; any other code, such as 0, returns "".
        if (componentProvider == 1) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        if (componentProvider == 2) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        // Codes 3 to 10 skip this block and return "" below, and codes 14 and above reach the
        // default branch.
        if (componentProvider >= 11) {
            switch (componentProvider) {
                case 11:
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                case 12:
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                case 13:
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                default:
                    return "";
            }
        }

        return "";
    }

    /**
     * opt=1 显示场景，并记录待消费的场景
     *
     * @param sceneType 场景标识
     */
    public static void reportActivityScene(String sceneType, int componentType) {
        // A failed put is printed and the partially filled map is still reported.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sceneType);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getWidgetTypeName(componentType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(properties);
        // The scene is stored after the event is sent so a later consumePendingScene can report it
        // as opt=2; a null sceneType leaves nothing pending, because the check there treats null
        // like empty.
        pendingScene = sceneType;
    }

    /**
     * opt=3 点击按钮
     */
    public static void reportWidgetEvent(int componentType) {
        // Same shape as the opt=1 event, but it carries no scene and leaves pendingScene
        // unchanged.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 3);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getWidgetTypeName(componentType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(properties);
    }

    /**
     * 消费最近一次显示的场景并上报 opt=2
     * 调用后会清空 pendingScene
     */
    public static String consumePendingScene(int componentType) {
        // With no scene waiting, no event is sent and the caller gets "".
        if (pendingScene == null || pendingScene.isEmpty()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return "";
        }

        JSONObject properties = new JSONObject();
        // The scene is copied and cleared before the properties are built, so it is consumed even
        // if a put fails; for example, after reportActivityScene("a", 1) the first consume returns
        // "a" and the second returns "".
        String scene = pendingScene;
        pendingScene = "";

        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), scene);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getWidgetTypeName(componentType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(properties);
        return scene;
    }

    /**
     * All three opt events are tracked under one event name; in debug builds the property JSON is
     * also formatted into a message string.
     */
    private static void report(final JSONObject properties) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * 检查是否开启小组件数据上报
     *
     * @return true=上报，false=不上报
     */
    public static boolean isEnabled() {
        // Reads AbTestManager once and reuses the answer until clear() sets the cache back to
        // null.
        if (cachedEnabled == null) {
            cachedEnabled = AbTestManager.getInstance().isWidgetReportEnabled();
        }
        return cachedEnabled;
    }
}
