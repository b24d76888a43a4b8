/*
 * Sends ad-related analytics events. Each public method fills a JSONObject with a type constant,
 * the activity name and counts, then passes it to trackEvent, which sends every event under one
 * event name through AnalyticsTracker. Any exception while building or sending is caught and
 * dropped, so reporting never throws to the caller.
 */
package com.syvetor.basis.crjl;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class AdEventReporter {
    /**
     * Builds the event with type constant 2 plus the coin count; for example, theNumberOfAd = -1
     * leaves the ad-number key out, while 0 or 3 is written.
     */
    public static void reportAdCoinEvent(String activityName, int theNumberOfAd, double coinCount) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityName);
            if (theNumberOfAd >= 0) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), theNumberOfAd);
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), coinCount);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            trackEvent(jsonObject);
        } catch (Exception ignore) {
        }
    }

    /**
     * Tracks first, then in debug builds also formats the JSON for a log message; the debug step
     * does not change what is sent.
     */
    private static void trackEvent(final JSONObject properties) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logEventMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * Uses type constant 3; unlike the ad number, the watched count is always written, even when
     * it is negative.
     */
    public static void reportAdWatchedEvent(String activityName, int theNumberOfAd, int theNumberOfAdWatched, double coinCount) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 3);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityName);
            if (theNumberOfAd >= 0) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), theNumberOfAd);
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), theNumberOfAdWatched);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), coinCount);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            trackEvent(jsonObject);
        } catch (Exception ignore) {
        }
    }

    /**
     * Uses type constant 1 with no coin count; the ad number is again written only when it is zero
     * or more.
     */
    public static void reportAdShowEvent(String activityName, int theNumberOfAd) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityName);
            if (theNumberOfAd >= 0) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), theNumberOfAd);
            }

            trackEvent(jsonObject);
        } catch (Exception ignore) {
        }
    }
}
