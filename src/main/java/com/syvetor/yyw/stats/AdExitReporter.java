/*
 * Reports an exit ad event. setExitClickId stores a click id in static state, and each later
 * reportExitAd call sends that id with the ad position id through AnalyticsTracker.track.
 */
package com.syvetor.yyw.stats;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 退出广告统计上报
 */
public class AdExitReporter {

    /**
     * Static and shared by every caller, so each report carries whichever id was set last, or the
     * initial decrypted value if none was set.
     */
    private static String exitClickId = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static void setExitClickId(String appExitClick) {
        StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        String message = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + appExitClick;
        // Only this assignment changes state; the string built above does not reach the stored id.
        exitClickId = appExitClick;
    }

    public static void reportExitAd(String adposId) {
        JSONObject jsonObject = new JSONObject();
        // If put fails, the exception is printed and the partly filled object is still tracked
        // below.
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), adposId);
            jsonObject.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), exitClickId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), jsonObject);

        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            String message = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }
}
