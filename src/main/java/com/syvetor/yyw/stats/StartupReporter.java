/*
 * Reacts to the privacy consent result. With consent, it waits two seconds: if no activity is
 * open, it compares a stored timestamp with time since boot and reports which is larger. In either
 * case it then stores the current elapsed realtime through WidgetCacheStore.setTimestamp7. Without
 * consent, it stores that time at once and reports nothing.
 */
package com.syvetor.yyw.stats;

import android.os.SystemClock;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;

import java.util.List;

import org.json.JSONObject;

public class StartupReporter {

    /**
     * 比较记录的时间戳与当前开机时长并上报
     */
    private static void reportLaunchTiming() {
        // Treated as milliseconds and compared directly with SystemClock.elapsedRealtime below.
        long t1 = WidgetCacheStore.getTimestamp9();

        // Integer division truncates: 125500 ms gives 125 s, which is 2 minutes and 5 remaining
        // seconds.
        long seconds1 = t1 / 1000;
        long minutes1 = seconds1 / 60;
        long remainingSeconds1 = seconds1 % 60;

        // Milliseconds since boot, including deep sleep; it restarts from zero at boot, so a value
        // stored before a reboot can exceed it.
        long t2 = SystemClock.elapsedRealtime();
        long seconds2 = t2 / 1000;
        long minutes2 = seconds2 / 60;
        long remainingSeconds2 = seconds2 % 60;

        StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        String t3 = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + t1 + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + minutes1 + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + remainingSeconds1 + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + t2;

        JSONObject jsonObject = new JSONObject();
        try {
            // Picks one of two values for a single field; for example t1 = 90000 and t2 = 60000
            // take the first branch, and t1 = 60000 and t2 = 90000 take the second.
            if (t2 < t1) {
                jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            } else {
                jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(jsonObject);
    }

    public static void onPrivacyAgreed(boolean hasAgree) {
        if (hasAgree) {
            // Checks the activity list 2000 ms after consent rather than at the moment of the
            // call.
            ThreadHelper.postDelayed(() -> {
                List activitiesList = ActivityUtils.getActivityList();
                // A non-empty list skips the timing report; only a null or empty list reaches
                // reportLaunchTiming.
                if (activitiesList != null && !activitiesList.isEmpty()) {
                    String tag = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                    String message = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + activitiesList.size();
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                } else {
                    reportLaunchTiming();
                }
                // Stored on both branches, after any report has been sent.
                WidgetCacheStore.setTimestamp7(SystemClock.elapsedRealtime());
            }, 2000);
        } else {
            WidgetCacheStore.setTimestamp7(SystemClock.elapsedRealtime());
        }
    }

    private static void sendEvent(JSONObject jsonObject) {
        // Every startup timing report goes through this one tracked event.
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject);

        if (DebugConfig.isDebug()) {
            String tag = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            String message = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }
}
