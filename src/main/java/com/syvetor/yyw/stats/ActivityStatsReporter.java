/*
 * Builds analytics events that describe the current activity state and hands them to
 * AnalyticsTracker. trackVisibility builds a state-1 event through buildActivityEvent, adds the
 * visibility flag under one more key, and passes the event to sendEvent, which tracks it under a
 * fixed event name. The class keeps no fields, so no call order is required.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.utils.OverlayPermissionChecker;
import com.syvetor.yyw.wallpager.WallpaperController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动统计埋点上报，全部为静态方法
 */
public class ActivityStatsReporter {

    /**
     * 上报可见性事件
     */
    public static void trackVisibility(boolean visible) {
        try {
            // State value 1 is paired with a fixed description string. If adding the visibility
            // key throws JSONException, nothing is sent.
            JSONObject evt = buildActivityEvent(1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            evt.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), visible);
            sendEvent(evt);
        } catch (JSONException ignore) {
            // ignore
        }
    }


    public static JSONObject buildActivityEvent(int activityStateValue, String activityState) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            // Each flag is read when the event is built, so the event records the state at the
            // moment of the call.
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), OverlayPermissionChecker.INSTANCE.hasBasePermissions());

            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), WallpaperController.getInstance().isDrawingEnabled());

            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), WallpaperController.getInstance().hasRedPocket());
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), WallpaperController.getInstance().isRedPocketShowing());
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), WallpaperController.getInstance().isNeedAutoRefresh());
            // This is true only when getBoolFlag returns exactly false, so a null result is
            // reported as false.
            event.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Boolean.FALSE.equals(WidgetCacheStore.getBoolFlag()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }


    private static void sendEvent(JSONObject event) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), event);

        // The debug branch runs after tracking, so it cannot change what was sent.
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String eventDesc = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(event.toString());
        }
    }

}
