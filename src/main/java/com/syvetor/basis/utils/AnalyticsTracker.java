package com.syvetor.basis.utils;

import android.app.Application;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Thin wrapper over the Sensors analytics SDK. init must run first, because every other method
 * goes through the shared instance it sets up.
 */
public class AnalyticsTracker {

    public static void init(Application application) {
        SAConfigOptions options = new SAConfigOptions(null);
        // SDK logging is on only in debuggable builds.
        options.enableLog(DebugConfig.isDebug());
        SensorsDataAPI.startWithConfigOptions(application, options);
    }

    public static void track(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }

    public static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void setCommonProperties(JSONObject properties, boolean saveToProfile) {
        // Super properties are attached to every later event. With saveToProfile they are also
        // written to the user profile.
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        if (saveToProfile) {
            SensorsDataAPI.sharedInstance().profileSet(properties);
        }
    }

    public static void setUserProperties(JSONObject properties) {
        SensorsDataAPI.sharedInstance().profileSet(properties);
    }

    public static void setUserId(String userId) {
        // Links later events to userId until clearUser logs out.
        SensorsDataAPI.sharedInstance().login(userId);
    }

    public static void clearUser() {
        SensorsDataAPI.sharedInstance().logout();
    }

    public static void attachWebView(WebView webView) {
        SensorsDataAPI.sharedInstance().showUpWebView(webView, true);
    }
}
