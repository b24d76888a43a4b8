/*
 * Sends a long-press event that records whether the touch fell inside InterfereController's area
 * and two elapsed times in minutes. The first time needs recordStartTime to have been called; the
 * second is measured from AbTestManager's last start time.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.utils.DecimalMath;
import com.syvetor.yyw.wallpager.InterfereController;

import org.json.JSONObject;

public class TouchTimeReporter {

    /**
     * Stays 0 until recordStartTime runs, and while it is 0 reportLongPress leaves out the first
     * duration.
     */
    private static long startTime;

    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void reportLongPress(Float x, Float y) {
        JSONObject properties = new JSONObject();
        try {
            // The area value is added only when the touch is valid, inside or outside; otherwise
            // no area key is sent.
            if (InterfereController.Companion.getInstance().isTouchValid()) {
                if (InterfereController.Companion.getInstance().isTouchInArea(x, y)) {
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }
            if (startTime > 0) {
                // Milliseconds become minutes rounded to two places, so 90000 ms gives 1.5.
                float time = (System.currentTimeMillis() - startTime) / 1000f / 60f;
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DecimalMath.roundDouble(time, 2));
            }
            // This local hides the field, so the check below uses AbTestManager's last start time
            // with the same minute conversion.
            long startTime = AbTestManager.getInstance().getLastStartTime();
            if (startTime > 0) {
                float time = (System.currentTimeMillis() - startTime) / 1000f / 60f;
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DecimalMath.roundDouble(time, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(properties);
    }

    /**
     * Tracks the event and, in debug builds, formats the property JSON into a message string.
     */
    private static void report(final JSONObject properties) {
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

}
