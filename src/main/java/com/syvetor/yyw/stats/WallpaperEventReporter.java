/*
 * Sends wallpaper analytics events for six numbered states under one fixed event name. Each
 * trackWallpaperStateN call builds a base event from its number, a matching description and a
 * wallpaper type that wallpaperTypeOf picks from the caller's boolean. States 4 and 5 also add a
 * desktop guide string before sending. buildWallpaperEvent and sendEvent are private, so the
 * public track methods are the only entry points, and no fields are shared.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 壁纸统计埋点上报，全部为静态方法
 */
public class WallpaperEventReporter {

    /**
     * 发送事件
     *
     * @param event 要发送的事件
     */
    private static void sendEvent(JSONObject event) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), event);
        // Debug handling follows track, so it has no effect on the tracked event.
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String eventDesc = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(event.toString());
        }
    }

    public static void trackWallpaperState6(boolean isUserOurWallPaper) {
        // For example, trackWallpaperState6(true) builds state 6 with the type chosen for true and
        // sends it with no extra keys.
        sendEvent(buildWallpaperEvent(6, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper)));
    }

    public static void trackWallpaperState1(boolean isUserOurWallPaper) {
        sendEvent(buildWallpaperEvent(1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper)));
    }

    public static void trackWallpaperState5(String desktopWallpaperGuide, boolean isUserOurWallPaper) {
        // The guide key is added after the base event is built. sendEvent sits outside the try, so
        // the base event is still sent even if this put throws.
        JSONObject event = buildWallpaperEvent(5, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper));
        try {
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(event);
    }

    public static void trackWallpaperState2(boolean isUserOurWallPaper) {
        sendEvent(buildWallpaperEvent(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper)));
    }

    public static void trackWallpaperState4(String desktopWallpaperGuide, boolean isUserOurWallPaper) {
        // As in state 5, a failed put of the guide key still sends the base event without it.
        JSONObject event = buildWallpaperEvent(4, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper));
        try {
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(event);
    }

    public static void trackWallpaperState3(boolean isUserOurWallPaper) {
        sendEvent(buildWallpaperEvent(3, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperTypeOf(isUserOurWallPaper)));
    }

    /**
     * Maps the boolean to one of two fixed type strings, so every wallpaper event carries exactly
     * one of them.
     */
    private static String wallpaperTypeOf(boolean isUserOurWallPaper) {
        return isUserOurWallPaper
                ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Writes the description, the number and the type in that order. A failure stops filling and
     * returns a partial object, which every caller still sends.
     */
    private static JSONObject buildWallpaperEvent(int activityStateValue, String activityState, String wallpaperType) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), wallpaperType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

}
