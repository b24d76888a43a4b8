package com.syvetor.gzsyhsdk.analytics;

import com.syvetor.basis.utils.StatisticsUtils;

import org.json.JSONObject;

public class EventTracker {
    public static void trackEvent(String eventName, JSONObject properties){
        StatisticsUtils.trackEvent(eventName, properties);
    }
}
