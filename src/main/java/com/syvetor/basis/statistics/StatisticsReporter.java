/*
 * Sends advertising and top-page analytics events through the Sensors SDK's shared instance. The
 * ad-hold show and finish events share one property builder. The two page events each build their
 * own properties.
 */
package com.syvetor.basis.statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告停留与页面栈顶的统计, 经神策上报.
 */
public class StatisticsReporter {

    private static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * report_type is always set. Position, ad id and ecpm are added only when adBean is non-null.
     */
    private static JSONObject adProperties(AdInfo2 adBean, String reportType) {
        JSONObject properties = new JSONObject();
        // A JSONException stops the remaining puts, and the partly filled object is still sent.
        try {
            properties.put("report_type", reportType);
            if (adBean != null) {
                properties.put("position_id", adBean.getPositionId());
                properties.put("ad_id", adBean.getAdId());
                properties.put("ecpm", adBean.getEcpm());
            }
        } catch (JSONException ignored) {
        }
        return properties;
    }

    /**
     * Tracks AdHoldShow; reportFinish tracks AdHoldFinish with the same properties.
     */
    public static void reportShow(Object adComponent, AdInfo2 adBean, String reportType) {
        track("AdHoldShow", adProperties(adBean, reportType));
    }

    public static void reportFinish(Object adComponent, AdInfo2 adBean, String reportType) {
        track("AdHoldFinish", adProperties(adBean, reportType));
    }

    public static void reportAdPageStats(String posId, String adId, String positionId) {
        JSONObject properties = new JSONObject();
        try {
            // A null argument leaves its key out, because JSONObject.put with a null value removes
            // the mapping.
            properties.put("ad_position_id", posId);
            properties.put("ad_id", adId);
            properties.put("position_id", positionId);
        } catch (JSONException ignored) {
        }
        track("TopPageAd", properties);
    }

    public static void reportActivityPageStats(String className, String positionId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("class_name", className);
            properties.put("position_id", positionId);
        } catch (JSONException ignored) {
        }
        track("TopPageActivity", properties);
    }
}
