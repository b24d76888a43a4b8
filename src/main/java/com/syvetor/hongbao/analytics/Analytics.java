/*
 * Collects startup analytics and sends at most two events per session: a splash-pass event and a
 * home-page event. Each is built by buildActivityEvent and sent through trackEvent. Setter methods
 * store the privacy-consent time, splash state, and home page type and URL in static fields that
 * the report methods read later. reportSplashPass has to run first; a reportHomePage call that
 * comes before it is deferred and replayed from reportSplashPass. Atomic flags keep each event to
 * one send until reset clears them.
 */
package com.syvetor.hongbao.analytics;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.hongbao.stats.StartStats;
import com.syvetor.hongbao.storage.RedPacketStore;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Analytics {

    public static String trackingName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Baseline for recordInsertTimeMiss; it stays 0 until setAgreePrivacyTimeMillis runs.
     */
    private static long agreePrivacyTimeMillis = 0;
    /**
     * Zero means "not yet recorded": recordInsertTimeMiss only fills it while it is 0, and
     * reportSplashPass only adds it to the event when it is positive.
     */
    private static long insertTimeMiss = 0;
    private static String splashAdPassState = "";
    /**
     * Becomes true once the splash event has been sent; reportHomePage refuses to send until then.
     */
    private static AtomicBoolean sessionStarted = new AtomicBoolean(false);
    private static AtomicBoolean homePageReported = new AtomicBoolean(false);
    /**
     * Set when the home page is reached before the splash event; reset does not clear it, so after
     * a reset the next splash report also triggers a home-page report.
     */
    protected static final AtomicBoolean homePageDeferred = new AtomicBoolean(false);

    /**
     * 记录同意隐私协议的时间戳
     * 
     * @param timeMillis 时间戳（毫秒）
     */
    public static void setAgreePrivacyTimeMillis(long timeMillis) {
        agreePrivacyTimeMillis = timeMillis;
        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + timeMillis;
    }

    private static String homePageType = "";
    private static String homePageUrl = "";

    /**
     * 设置首页类型和 URL，供 reportHomePage 埋点使用
     *
     * @param homePageType 首页类型
     * @param homePageUrl  首页 URL
     */
    public static void setHomePage(String homePageType, String homePageUrl) {
        // The type is replaced even when null or empty; a null value makes the later
        // JSONObject.put drop that key from the home event.
        Analytics.homePageType = homePageType;
        // 只有首页 URL 不为空才覆盖
        if (!TextUtils.isEmpty(homePageUrl)) {
            Analytics.homePageUrl = homePageUrl;
        }
    }

    /**
     * 构建埋点事件 JSON
     *
     * @param activityStateValue 状态值（1=过开屏, 2=到首页）
     * @param activityState      状态描述
     */
    public static JSONObject buildActivityEvent(int activityStateValue, String activityState) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops the remaining puts, and the partly filled object is still
        // returned.
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), activityState);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            int todayCount;
            StartStats startStats = RedPacketStore.INSTANCE.getRecord();
            // A missing record or a count of 0 or less is reported as 1: a count of 0 gives 1, and
            // a count of 3 gives 3.
            if (startStats == null || startStats.todayAppStartCount <= 0) {
                todayCount = 1;
            } else {
                todayCount = startStats.todayAppStartCount;
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), todayCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 进入首页时上报首页信息
     */
    public static void reportHomePage() {
        if (!sessionStarted.get()) {
            // 开屏事件尚未上报，标记首页事件待开屏上报后补报
            homePageDeferred.set(true);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        // compareAndSet lets only one caller send the event, even when calls race on different
        // threads.
        if (homePageReported.compareAndSet(false, true)) {
            JSONObject jsonObject = buildActivityEvent(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), homePageType);
                if (!TextUtils.isEmpty(homePageUrl)) {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            homePageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent(jsonObject);
        }
    }

    /**
     * 过开屏时调用，每个会话只上报一次
     */
    public static void reportSplashPass() {
        // Only the first call per session builds and sends the event with state value 1; later
        // calls do nothing until reset.
        if (sessionStarted.compareAndSet(false, true)) {
            JSONObject jsonObject = buildActivityEvent(1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashAdPassState);
                if (insertTimeMiss > 0) {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), insertTimeMiss);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent(jsonObject);

            // 开屏上报后，补报之前暂存的首页事件
            if (homePageDeferred.get()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                reportHomePage();
            }
        }
    }

    /**
     * 设置开屏通过状态，供 reportSplashPass 埋点使用
     *
     * @param status 开屏通过状态
     */
    public static void setSplashAdPassState(String status) {
        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + status;
        splashAdPassState = status;
    }

    private static void trackEvent(final JSONObject jsonObject) {
        // Every event goes out under the same event name, with the JSON object as its payload.
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String tag = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }

    /**
     * 首次调用时记录当前时间与同意隐私协议时间的差值
     */
    public static void recordInsertTimeMiss() {
        // Only the first call after start or reset records a value. For example, consent at 1000
        // ms and a call at 4500 ms store 3500.
        if (insertTimeMiss == 0L) {
            insertTimeMiss = System.currentTimeMillis() - agreePrivacyTimeMillis;
            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + insertTimeMiss;
        }
    }

    /**
     * 重置会话标志
     */
    public static void reset() {
        // Home type, URL, splash state and the consent time are left unchanged, so they carry over
        // into the next session's events.
        sessionStarted.set(false);
        homePageReported.set(false);
        insertTimeMiss = 0;
    }
}
