/*
 * Sends each event name and its JSON properties unchanged to the shared AnalyticsTracker.
 */
package com.syvetor.gzsyhsdk.analytics;

import com.syvetor.basis.utils.AnalyticsTracker;

import org.json.JSONObject;

public class EventTracker {
    public static void trackEvent(String eventName, JSONObject properties){
        AnalyticsTracker.track(eventName, properties);
    }
}
