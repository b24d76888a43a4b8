/*
 * Records app lifecycle steps and popup or permission answers as analytics events sent through
 * AnalyticsTracker.track. Each report method builds a base JSONObject through buildEvent (a state
 * name, a numeric stage value and the cached A/B flag), adds extra fields through the attach
 * helpers, tracks it, and usually moves the shared static currentState. All state is static and
 * shared: the mark methods set timestamps once, and AtomicBoolean guards make many reports fire at
 * most once per process. Exit and quit reports read currentState to decide whether to fire, and
 * foreground and background reports coordinate through resumed and pendingLaunch so that a
 * background event seen first is replayed after the foreground one.
 */
package com.syvetor.basis.statistics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.channel.EnvironmentChecker;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用事件上报器，记录应用生命周期和用户交互
 */
public class AppEventReporter {
    /**
     * Stage markers for currentState. The only logic that reads them compares with < against
     * STATE_REFERRER_SET, STATE_EXIT_LIMIT and STATE_QUIT_LIMIT, so their relative order matters.
     * For example, after reportEcpmLoad sets 5.2, reportExit (limit 7.0) can still fire. After
     * reportBackground sets 7.0, reportExit stops firing but reportQuitApp (limit 8.0) still can.
     */
    protected static final float STATE_REFERRER_SET = 1.0f;
    protected static final float STATE_OPEN = 2.0f;
    protected static final float STATE_ACTION_D = 2.2f;
    protected static final float STATE_PRIVACY_ACCEPTED = 2.51f;
    protected static final float STATE_PRIVACY_DENIED = 2.52f;
    protected static final float STATE_SETTING_ACCEPTED = 2.21f;
    protected static final float STATE_SETTING_DENIED = 2.22f;
    protected static final float STATE_LOCATION_ALLOWED = 2.11f;
    protected static final float STATE_ACTION_B = 2.1f;
    protected static final float STATE_LOCATION_DENIED = 2.12f;
    protected static final float STATE_PERMISSION_REQUEST_B = 2.5f;
    protected static final float STATE_PERMISSION_ALLOWED_B = 2.41f;
    protected static final float STATE_PERMISSION_DENIED_B = 2.42f;
    protected static final float STATE_NOTICE_DENIED = 2.32f;
    protected static final float STATE_ACTION_C = 2.3f;
    protected static final float STATE_PERMISSION_ACCEPTED = 2.31f;
    protected static final float STATE_BACKGROUND = 2.4f;
    protected static final float STATE_PERMISSION_REQUEST = 3.0f;
    protected static final float STATE_SPLASH_COMPLETE = 4.1f;
    protected static final float STATE_SPLASH_SHOWN = 4.2f;
    protected static final float STATE_SPLASH_SKIPPED = 4.3f;
    protected static final float STATE_ECPM_SKIPPED = 5.1f;
    protected static final float STATE_ECPM_REQUESTED = 5.2f;
    protected static final float STATE_PAGE_LEAVE = 6.0f;
    protected static final float STATE_EXIT_LIMIT = 7.0f;
    protected static final float STATE_QUIT_LIMIT = 8.0f;
    protected static final float STATE_FINAL_LIMIT = 9.0f;
    protected static final float STATE_MAX_LIMIT = 10.0f;
    /**
     * Defaults to 0.0f, so reportQuitApp and reportExit return early until some report sets a
     * value of at least STATE_REFERRER_SET. reportReferrer sets 1.0 and reportOpen sets 2.0, and
     * either one is enough.
     */
    protected static float currentState;

    /**
     * Millisecond timestamps from System.currentTimeMillis, where 0 means not yet recorded. Each
     * mark method writes its field only while it is 0. pauseTime is written by reportBackground
     * and read by attachPauseDuration.
     */
    protected static long launchTime = 0L;
    protected static long sessionStartTime = 0L;
    protected static long appStartTime = 0L;
    protected static long pauseTime = 0L;
    protected static String homepageUrl = "";

    /**
     * resumed becomes true once the foreground report claims its slot, and pendingLaunch records a
     * background signal that arrived before that. The remaining flags are once-only guards claimed
     * with compareAndSet. quitReported is shared by reportQuitApp and reportExit, splashReported
     * by the three splash reports and ecpmReported by the two ECPM reports, so only the first
     * caller in each group tracks anything.
     */
    protected static final AtomicBoolean pendingLaunch = new AtomicBoolean(false);
    protected static final AtomicBoolean resumed = new AtomicBoolean(false);
    protected static final AtomicBoolean backgroundReported = new AtomicBoolean(false);
    protected static final AtomicBoolean quitReported = new AtomicBoolean(false);
    protected static final AtomicBoolean splashReported = new AtomicBoolean(false);
    protected static final AtomicBoolean ecpmReported = new AtomicBoolean(false);
    protected static final AtomicBoolean leaveReported = new AtomicBoolean(false);
    protected static final AtomicBoolean closeReported = new AtomicBoolean(false);
    protected static final AtomicBoolean sessionFlag = new AtomicBoolean(false);
    protected static final AtomicBoolean permissionReported = new AtomicBoolean(false);
    /**
     * Both tags are produced by StringDecryptor once, when the class is initialised.
     */
    public static final String EVENT_TAG_PRIMARY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String EVENT_TAG_SECONDARY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * A boxed Boolean where null means not read yet; readCachedFlag fills it lazily and
     * clearCachedFlag resets it.
     */
    protected static Boolean cachedFlag;

    /**
     * 启动计时开始
     */
    public static void markAppStart() {
        // Only the first call records a time. Later calls keep the original value, so elapsed
        // times in attachTimings, reportStart, reportLeavePage and reportClose all measure from
        // this first call.
        if (appStartTime == 0L) {
            appStartTime = System.currentTimeMillis();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + appStartTime;
        }
    }

    /**
     * 会话开始
     */
    public static void markSessionStart() {
        // Only the first call records a time. reportPermissionRequest calls this, and once it is
        // set attachTimings adds a session-elapsed field.
        if (sessionStartTime == 0L) {
            sessionStartTime = System.currentTimeMillis();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sessionStartTime;
        }
    }

    /**
     * Stage value 2 and not guarded, so every call tracks again and sets STATE_OPEN. This can move
     * currentState back from a later stage.
     */
    public static void reportOpen() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_OPEN;
    }

    /**
     * 构造基础事件信息
     */
    @NonNull
    public static JSONObject buildEvent(@NonNull String activityState, int activityStateValue) {
        // If any put throws, the exception is printed and the keys after it are left out. The
        // caller always gets a non-null object, possibly with fewer keys.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            // Goes through readCachedFlag, so AbTestManager is asked only until a value is cached.
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), readCachedFlag());
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * A popup event with stage value 50 and a title. The click element is the empty string, so
     * addPopInfo leaves that key out. It is not guarded, so repeated calls track again.
     */
    public static void reportActionB() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 50);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_ACTION_B;
    }

    /**
     * Same popup pattern as reportActionB, ending in STATE_ACTION_C.
     */
    public static void reportActionC() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 50);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_ACTION_C;
    }

    /**
     * Same popup pattern, ending in STATE_ACTION_D.
     */
    public static void reportActionD() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 50);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_ACTION_D;
    }

    /**
     * Same popup pattern, but it sets STATE_BACKGROUND (2.4), which is still below both exit
     * limits.
     */
    public static void reportActionE() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 50);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_BACKGROUND;
    }

    /**
     * A popup answer with stage value 51. The click element comes from one of two StringDecryptor
     * results chosen by allow, and currentState is set to the accepted or denied marker to match.
     */
    public static void reportPermissionA(boolean allow) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 51);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), allow ?
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xa4, (byte) 0xbc, (byte) 0xd3, (byte) 0xb3, (byte) 0xb6}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{(byte) 0xd7, (byte) 0xbf, (byte) 0xa2, (byte) 0xd2, (byte) 0x8c, (byte) 0xa4}, new byte[]{}));
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        if (allow) {
            currentState = STATE_PRIVACY_ACCEPTED;
        } else {
            currentState = STATE_PRIVACY_DENIED;
        }
    }

    /**
     * Same answer pattern as reportPermissionA, setting the setting-accepted or setting-denied
     * stage.
     */
    public static void reportPermissionB(boolean allow) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 51);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), allow ?
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xa4, (byte) 0xbc, (byte) 0xd3, (byte) 0xb3, (byte) 0xb6}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{(byte) 0xd7, (byte) 0xbf, (byte) 0xa2, (byte) 0xd2, (byte) 0x8c, (byte) 0xa4}, new byte[]{}));
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        if (allow) {
            currentState = STATE_SETTING_ACCEPTED;
        } else {
            currentState = STATE_SETTING_DENIED;
        }
    }

    /**
     * Same answer pattern, setting the location-allowed or location-denied stage.
     */
    public static void reportPermissionC(boolean allow) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 51);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), allow ?
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xa4, (byte) 0xbc, (byte) 0xd3, (byte) 0xb3, (byte) 0xb6}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{(byte) 0xd7, (byte) 0xbf, (byte) 0xa2, (byte) 0xd2, (byte) 0x8c, (byte) 0xa4}, new byte[]{}));
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        if (allow) {
            currentState = STATE_LOCATION_ALLOWED;
        } else {
            currentState = STATE_LOCATION_DENIED;
        }
    }

    /**
     * A popup event with stage value 50 and an empty click element, ending in
     * STATE_PERMISSION_REQUEST_B (2.5).
     */
    public static void reportActionA() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 50);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_PERMISSION_REQUEST_B;
    }

    public static void reportPermissionRequest(boolean isNeedPermission) {
        // Only the first call tracks, and it then starts the session clock. Because of that, only
        // events tracked after this one carry a session-elapsed value from attachTimings.
        if (permissionReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 3);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNeedPermission);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_PERMISSION_REQUEST;
            markSessionStart();
        }
    }

    public static void reportEcpmLoad(boolean isRequestLoadEcpm) {
        // Shares ecpmReported with reportEcpmSkip, so only whichever of the two runs first is
        // tracked, and it sets its own stage.
        if (ecpmReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 5);
            attachTimings(result);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isRequestLoadEcpm);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_ECPM_REQUESTED;
        }
    }

    /***
     * 主要流程 - 启动页流程
     * **/

    public static void reportSplashStart(JSONObject splashScreenProperties) {
        // The three splash reports share splashReported, so only the first of start, complete or
        // skip is tracked. mergeProperties then copies the caller's keys over the base fields, and
        // a key with the same name replaces the base value. A null properties object adds nothing.
        if (splashReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 4);
            mergeProperties(result, splashScreenProperties);
            attachTimings(result);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_SPLASH_SHOWN;
        }
    }

    /**
     * Same as reportSplashStart except for the final stage, and it is blocked if any splash report
     * already ran.
     */
    public static void reportSplashComplete(JSONObject splashScreenProperties) {
        if (splashReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 4);
            mergeProperties(result, splashScreenProperties);
            attachTimings(result);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_SPLASH_COMPLETE;
        }
    }

    /**
     * Same as reportSplashStart, ending in STATE_SPLASH_SKIPPED.
     */
    public static void reportSplashSkip(JSONObject splashScreenProperties) {
        if (splashReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 4);
            mergeProperties(result, splashScreenProperties);
            attachTimings(result);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_SPLASH_SKIPPED;
        }
    }

    public static void reportForeground() {
        // Only the first call proceeds, and claiming resumed here is what lets later
        // reportBackground calls track instead of deferring.
        if (resumed.compareAndSet(false, true)) {
            // Read before tracking, so the event records whether a background signal came first.
            boolean needImmediateBackground = pendingLaunch.get();
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 6);
            attachNetworkType(result);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), needImmediateBackground);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_PAGE_LEAVE;
            // Called after tracking, so the background duration is measured from this foreground
            // report.
            markLaunchTime();
            // 前台上报之前已退到后台，现在补报
            if (needImmediateBackground) {
                // resumed is already true at this point, so reportBackground tracks now. For
                // example, if onPause runs before reportForeground, pendingLaunch becomes true.
                // The foreground event then carries true, and the background event follows at once
                // with a duration near 0.
                triggerBackground();
            }
        }
    }

    /**
     * onPause and onStop both lead to reportBackground. backgroundReported lets only the first
     * call after the foreground report track.
     */
    public static void onPause() {
        triggerBackground();
    }

    public static void onStop() {
        triggerBackground();
    }

    private static void triggerBackground() {
        reportBackground();
    }

    protected static void reportBackground() {
        // 前台尚未上报时只记下待处理，由 reportForeground 补报
        if (!resumed.get()) {
            pendingLaunch.set(true);
            return;
        }
        // Only the first call tracks. pauseTime is set first, so attachPauseDuration in later quit
        // or exit reports measures from this moment.
        if (backgroundReported.compareAndSet(false, true)) {
            pauseTime = System.currentTimeMillis();
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 7);
            attachNetworkType(result);
            try {
                // The duration key is left out while launchTime is still 0.
                if (launchTime > 0L) {
                    long duration = System.currentTimeMillis() - launchTime;
                    result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), duration);
                }
                attachHomepage(result);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            // Setting 7.0 closes reportExit, which needs a value below 7.0, but leaves
            // reportQuitApp open, which needs a value below 8.0.
            currentState = STATE_EXIT_LIMIT;
        }
    }

    /**
     * Only the first call records a time. reportForeground calls this, and reportBackground reads
     * the result.
     */
    public static void markLaunchTime() {
        if (launchTime == 0L) {
            launchTime = System.currentTimeMillis();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + launchTime;
        }
    }

    /**
     * Shares ecpmReported with reportEcpmLoad, so it is skipped if the load report already ran.
     * Otherwise it tracks the same fields and sets STATE_ECPM_SKIPPED.
     */
    public static void reportEcpmSkip(boolean isRequestLoadEcpm) {
        if (ecpmReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 5);
            attachTimings(result);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isRequestLoadEcpm);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
            currentState = STATE_ECPM_SKIPPED;
        }
    }

    public static void reportLeavePage() {
        // Only the first call tracks, and it leaves currentState unchanged. The elapsed value uses
        // appStartTime as it is. If markAppStart never ran, it is 0 and the value equals the
        // current epoch milliseconds. A JSONException here is dropped without printing.
        if (leaveReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 6);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis() - appStartTime);
            } catch (JSONException ignored) {
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        }
    }

    public static void reportQuitApp(@NonNull String quitAppWay) {
        // 只在已上报过来源之后、且流程尚未走到对应阶段时上报一次
        if (currentState < STATE_REFERRER_SET) {
            return;
        }
        // Fires while currentState is below 8.0 and quitReported is unclaimed. For example, at 7.0
        // after reportBackground it tracks with stage value 10, and after that reportExit can
        // never fire.
        if (currentState < STATE_QUIT_LIMIT && quitReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 10);
            attachTimings(result);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), quitAppWay);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            attachHomepage(result);
            attachPauseDuration(result);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        }
    }

    /**
     * Same structure as reportQuitApp with the stricter limit of 7.0 and stage value 9. For
     * example, at 6.0 after reportForeground it fires and claims quitReported, which then blocks
     * reportQuitApp.
     */
    public static void reportExit(@NonNull String quitAppWay) {
        if (currentState < STATE_REFERRER_SET) {
            return;
        }
        if (currentState < STATE_EXIT_LIMIT && quitReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 9);
            attachTimings(result);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), quitAppWay);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            attachHomepage(result);
            attachPauseDuration(result);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        }
    }

    /**
     * Not guarded, and it always sets 1.0. Calling it after later stages lowers currentState and
     * reopens the exit and quit windows, though quitReported still allows only one of them.
     */
    public static void reportReferrer(String referrer) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
        try {
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), referrer);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        currentState = STATE_REFERRER_SET;
    }

    /**
     * Stage value 0 with the time since markAppStart. It is not guarded and leaves currentState
     * unchanged.
     */
    public static void reportStart() {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        try {
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis() - appStartTime);
        } catch (JSONException ignored) {
        }
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
    }

    public static void reportClose() {
        // Only the first call tracks. It uses the same stage value 7 as reportBackground but adds
        // only the time since app start.
        if (closeReported.compareAndSet(false, true)) {
            JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 7);
            try {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis() - appStartTime);
            } catch (JSONException ignored) {
            }
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        }
    }

    // 属性添加工具方法
    public static void attachNetworkType(@NonNull JSONObject properties) {
        // @NonNull is not enforced at run time, so a null argument returns here without doing
        // anything.
        if (properties == null) {
            return;
        }
        String networkType;
        // The checks run in order. An allowed device wins even when the A/B opt-in is also true,
        // and the third value is used only when both checks fail.
        if (EnvironmentChecker.isAllowedDevice(AppContextHolder.getContext())) {
            networkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (AbTestManager.getInstance().isOptedIn()) {
            networkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            networkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), networkType);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public static void setHomepageIfEmpty(String defaultHomepage) {
        // Fills homepageUrl only when it is empty and the argument is not. The first non-empty
        // value wins, and later calls are ignored.
        if (TextUtils.isEmpty(homepageUrl) && !TextUtils.isEmpty(defaultHomepage)) {
            homepageUrl = defaultHomepage;
        }
    }

    public static void attachHomepage(@NonNull JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The key is left out while no homepage has been stored.
        if (!TextUtils.isEmpty(homepageUrl)) {
            try {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), homepageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void attachTimings(@NonNull JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // One now value feeds both fields so they stay consistent. For example, with app start
            // at 1000, session start at 4000 and now at 9000, the fields are 8000 and 5000. The
            // session field is left out until markSessionStart has run.
            long now = System.currentTimeMillis();
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), now - appStartTime);
            if (sessionStartTime > 0) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), now - sessionStartTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void attachPauseDuration(@NonNull JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // Added only after reportBackground has recorded pauseTime. For example, with a pause
            // at 20000 and a quit at 26000, the duration is 6000.
            if (pauseTime > 0) {
                long duration = System.currentTimeMillis() - pauseTime;
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addPopInfo(@NonNull JSONObject jsonObject, @NonNull String popTitle, String popClickElement) {
        if (jsonObject == null) {
            return;
        }
        try {
            // Each key is written only when its text is non-empty, so the popup reports that pass
            // "" get a title and no click element.
            if (!TextUtils.isEmpty(popTitle)) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popTitle);
            }
            if (!TextUtils.isEmpty(popClickElement)) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), popClickElement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean readCachedFlag() {
        // The first call fixes the value until clearCachedFlag runs, and buildEvent uses it for
        // every event.
        if (cachedFlag == null) {
            cachedFlag = AbTestManager.getInstance().isEnabled();
        }
        return cachedFlag;
    }

    /**
     * The next readCachedFlag call queries AbTestManager again.
     */
    public static void clearCachedFlag() {
        cachedFlag = null;
    }

    // 把 dest 的所有键值复制到 source 中
    public static void mergeProperties(JSONObject source, JSONObject dest) {
        // Existing keys with the same name are overwritten. If an exception is thrown partway
        // through, the loop stops without notice and leaves a partial copy.
        if (source == null || dest == null) {
            return;
        }
        try {
            Iterator<String> keys = dest.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                source.put(key, dest.get(key));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same answer pattern as reportPermissionA, setting the allowed or denied stage of the second
     * permission group.
     */
    public static void reportPermissionE(boolean allow) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 51);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), allow ?
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xa4, (byte) 0xbc, (byte) 0xd3, (byte) 0xb3, (byte) 0xb6}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{(byte) 0xd7, (byte) 0xbf, (byte) 0xa2, (byte) 0xd2, (byte) 0x8c, (byte) 0xa4}, new byte[]{}));
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        if (allow) {
            currentState = STATE_PERMISSION_ALLOWED_B;
        } else {
            currentState = STATE_PERMISSION_DENIED_B;
        }
    }

    /**
     * Same answer pattern, setting STATE_PERMISSION_ACCEPTED or STATE_NOTICE_DENIED.
     */
    public static void reportPermissionD(boolean allow) {
        JSONObject result = buildEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 51);
        addPopInfo(result, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), allow ?
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xa4, (byte) 0xbc, (byte) 0xd3, (byte) 0xb3, (byte) 0xb6}, new byte[]{}) :
                StringDecryptor.decrypt(new byte[]{(byte) 0xd7, (byte) 0xbf, (byte) 0xa2, (byte) 0xd2, (byte) 0x8c, (byte) 0xa4}, new byte[]{}));
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), result);
        if (allow) {
            currentState = STATE_PERMISSION_ACCEPTED;
        } else {
            currentState = STATE_NOTICE_DENIED;
        }
    }
}
