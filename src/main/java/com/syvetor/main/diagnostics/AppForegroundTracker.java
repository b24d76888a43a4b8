/*
 * Watches every activity's lifecycle to tell when the whole app moves between foreground and
 * background, and acts at those edges. A single instance keeps counts of started and visible
 * activities; when the last activity that is not changing configuration stops, it marks the app as
 * backgrounded, records the time, pauses usage timing and the heartbeat, and tells the desk and ad
 * providers. The next resume of a page other than the WeChat callback tells them the app is back.
 * The first start after a background period may route to a return page, depending on AB switches,
 * the ad provider's answer and the time spent away. Activity creation and destruction also keep
 * the activity tracker and the page stack in step.
 */
package com.syvetor.main.diagnostics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.callback.BiCallback;
import com.syvetor.basis.appconfig.PageInfo;
import com.syvetor.basis.appconfig.PageStack;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.config.AppConfigHolder;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.utils.usagetimer.UsageTimer;
import com.syvetor.basis.wx.WXEntryActivity;
import com.syvetor.main.AdPageActivity2;
import com.syvetor.main.LaunchActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.main.StartFlowAdPageActivity;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Tracks whether the app is in the foreground by observing the lifecycle of all activities.
 */
public class AppForegroundTracker {

    /**
     * Reading the holder's field creates the one instance when this class is initialized; the
     * constructor is private, so no other instance can exist.
     */
    private static final AppForegroundTracker instance = AppForegroundTracker.SingletonHolder.INSTANCE;

    /**
     * Local class names for which shouldSkip returns true at once; filled a single time by the
     * static block below.
     */
    private static final List<String> skipActivityNames = new ArrayList<>();

    static {
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        skipActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Set on each first start and compared with backgroundTime to measure how long the app was
     * away.
     */
    private long foregroundTime = System.currentTimeMillis();
    /**
     * -1 means no background period is pending; it is set when the app goes to the background and
     * cleared by a MainActivity creation, by reset, or after the first start has been handled.
     */
    private long backgroundTime = -1L;

    // Foreground heartbeat
    private int tickCount = 0;
    /**
     * Heartbeat period: tick adds 10 to tickCount and reposts itself after 10 * 1000 = 10000 ms.
     */
    private static final int TICK_INTERVAL_SECONDS = 10;


    /**
     * Clamped so it never goes below zero, and zeroed outright when MainActivity stops; only its
     * move from 0 to 1 runs the foreground-entry work.
     */
    private int startedCount;  // ref-count: +1 on Started, -1 on Stopped
    /**
     * Non-configuration starts minus non-configuration stops; reaching zero or less is what marks
     * the app as backgrounded.
     */
    private int visibleCount = 0;
    /**
     * Goes down by one for each stop caused by a configuration change, and the next start brings
     * it back up instead of raising visibleCount. Example of a rotation: stop gives -1 with
     * visibleCount still 1, then the new instance starts, giving 0 with visibleCount still 1, so
     * no background or foreground edge fires.
     */
    private int configChangingCount = 0;
    /**
     * Set at the background edge and used up by the next resume that is not the WeChat callback
     * page.
     */
    private boolean wasBackgrounded = false;
    private boolean foreground = false;
    private boolean stopped = false;

    // Idle observation task
    private Runnable idleTask = () -> {
    };

    /**
     * Kept as one Runnable instance so removeCallbacks can find every pending post of it.
     */
    private Runnable tickTask = () -> tick();

    /**
     * Reposts itself, so one post makes a chain that runs every 10 seconds until tickTask is
     * removed at the background edge or at the next first start; after three runs tickCount has
     * grown by 30, and nothing shown resets it between sessions.
     */
    private void tick() {
        tickCount += TICK_INTERVAL_SECONDS;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sessionTime = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String msg = sessionTime + tickCount;
        ThreadHelper.postDelayed(tickTask, TICK_INTERVAL_SECONDS * 1000);
    }

    /**
     * Measured with elapsedRealtime, so changes to the wall clock do not affect the window; 0
     * means no sync has run yet.
     */
    private long lastSyncTime = 0L;            // timestamp of last real sync
    private static final long SYNC_DEBOUNCE_MS = 1000L;
    /**
     * Runs the foreground sync of the ad and desk providers at most once per second.
     */
    private void throttledSync() {
        // The first call always runs because lastSyncTime is 0. Example: a sync at elapsedRealtime
        // 5000, then a call at 5600 gives 600 < 1000 and is skipped, while a call at 6100 runs.
        if (lastSyncTime != 0L
                && (SystemClock.elapsedRealtime() - lastSyncTime) < SYNC_DEBOUNCE_MS) {
            String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return;
        }
        // The timestamp is taken before the provider calls, so the one-second window starts even
        // if those calls fail.
        lastSyncTime = SystemClock.elapsedRealtime();
        ComponentManager.Companion manager = ComponentManager.Companion;
        // Only onActivityResumed calls this, on the return edge: the ad provider reloads its
        // config with the application context, then the desk provider syncs.
        manager.getInstance().getAdProvider().loadConfig(com.syvetor.basis.utils.AppContextHolder.getContext());
        manager.getInstance().getDeskProvider().syncOnForeground();
    }

    /**
     * 0 means no refresh has run yet; the value comes from elapsedRealtime, as with lastSyncTime.
     */
    private long lastRefreshTime = 0L;              // timestamp of last real refresh
    private static final long REFRESH_DEBOUNCE_MS = 1000L;

    /**
     * <p>
     * Throttled version of the refresh done when the app goes to the background.
     * If a refresh ran within the last second, this call is skipped.
     */
    private void throttledRefresh() {
        // Same window as throttledSync: two background edges within 1000 ms produce only one
        // page-stats report and desk refresh.
        if (lastRefreshTime != 0L
                && (SystemClock.elapsedRealtime() - lastRefreshTime) < REFRESH_DEBOUNCE_MS) {

            String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return;
        }
        // The page stack reports stats for its top page before the desk provider refreshes.
        lastRefreshTime = SystemClock.elapsedRealtime();
        PageStack.getInstance().reportTopPageStats();
        ComponentManager.Companion.getInstance().getDeskProvider().refresh();

    }

    /**
     * <p>
     * Whether the app is stopped, i.e. all activities have gone to the background.
     *
     * @return true while the app is in the background
     */
    public boolean isStopped() {
        // True from the background edge until the next resume after it that is not the WeChat
        // callback page.
        return stopped;
    }

    public static AppForegroundTracker getInstance() {
        return instance;
    }

    /**
     * <p>Registers the activity lifecycle listener; it is never unregistered.
     *
     * @param app the application to observe
     */
    public void registerCallbacks(Application app) {
        // Each call adds another listener, so calling this twice would count every event twice and
        // break the counters.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Activities whose local class name contains either marker go into
                // ActivityTracker, except the configured screen class; for that class the early
                // return also skips the MainActivity and page-stack steps below.
                String localClassName = activity.getLocalClassName();
                if (localClassName.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        || localClassName.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {

                    String packageName = AppConfigHolder.getInstance().getAppBuildConfig().getScreenClassName();

                    if (TextUtils.equals(packageName, localClassName)) {

                        return;
                    }
                    ActivityTracker.getInstance().add(activity);
                }

                // Creating MainActivity clears any pending background time, so its first start is
                // not handled as a return from the background.
                if (activity instanceof MainActivity) {
                    backgroundTime = -1L;
                    if (!AbTestManager.getInstance().isMainSwitchOn()) {
                        AppStarter.getInstance().ensureStarted();
                    }
                }

                // With the main switch on, each created activity pushes a page entry keyed only by
                // its local class name; onActivityDestroyed removes an entry built the same way.
                if (AbTestManager.getInstance().isMainSwitchOn()) {
                    PageInfo.ActivityInfo2 info2 = new PageInfo.ActivityInfo2();
                    info2.className = activity.getLocalClassName();
                    PageInfo pageInfo = PageInfo.ofActivity(info2);
                    PageStack.getInstance().push(pageInfo);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Called for every destroyed activity, including ones that were never added in
                // onActivityCreated.
                ActivityTracker.getInstance().remove(activity);
                if (AbTestManager.getInstance().isMainSwitchOn()) {
                    PageInfo.ActivityInfo2 info2 = new PageInfo.ActivityInfo2();
                    info2.className = activity.getLocalClassName();
                    PageInfo pageInfo = PageInfo.ofActivity(info2);
                    PageStack.getInstance().removePage(pageInfo);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // The tracker is told about the resume before the WeChat check, so the callback
                // page is recorded there too.
                ActivityTracker.getInstance().onResumed(activity);
                if (activity instanceof WXEntryActivity) {
                    // The WeChat callback page does not count as a return to the foreground.
                    content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                    return;
                }
                // Any resume other than the WeChat callback page sets foreground, even when no
                // return edge follows.
                foreground = true;
                // Only the first qualifying resume after a background edge notifies the providers;
                // because a WeChat callback resume leaves wasBackgrounded set, the next real page
                // does it.
                if (wasBackgrounded) {
                    wasBackgrounded = false;
                    stopped = false;
                    // Notify that the App has switched from background to foreground.
                    ComponentManager.Companion manager = ComponentManager.Companion;
                    manager.getInstance().getDeskProvider().onAppForeground(activity);
                    manager.getInstance().getAdProvider().resumeAd(activity);

                    throttledSync();
                }
            }

            /**
             * Counts started activities; the first start after the app was in the background
             * decides whether the return page is shown.
             *
             * @param activity The activity whose lifecycle event is being reported.
             */
            @Override
            public void onActivityStarted(Activity activity) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Repairs a negative count before incrementing, so the 0 to 1 test below still
                // works.
                if (startedCount < 0) {
                    startedCount = 0; // never count below zero
                }
                startedCount++;
                content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startedCount;

                final boolean bgState = wasBackgrounded;
                // A negative count means an activity was stopped for a configuration change; this start pairs with it
                if (configChangingCount < 0) {
                    configChangingCount++;
                } else {
                    visibleCount++;
                }
                // Only the start that takes the count from 0 to 1 goes on. Example: A starts (1),
                // then B starts on top (2) and returns here.
                if (startedCount != 1) {
                    return;
                }
                UsageTimer.getInstance().resume();
                foregroundTime = System.currentTimeMillis();
                // A value other than -1 means a background edge was recorded and nothing has
                // cleared it since.
                if (backgroundTime != -1) {
                    content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + shouldSkip(activity);
                    if (!shouldSkip(activity)) {
                        // The AB value is in seconds and is turned into milliseconds, for example
                        // 30 becomes 30000; a negative result is replaced with
                        // AppConfig.encodedLongKey.
                        long expected = AbTestManager.getInstance().getBackgroundIntervalSeconds();
                        expected = expected * 1000L;
                        if (expected < 0) {
                            expected = AppConfig.encodedLongKey;
                        }
                        // A final copy so the anonymous callback can capture it.
                        final long expected2 = expected;
                        // When enable is true, only enableOpenAd and the two switches decide, and
                        // the time away is ignored (isYYWControl true). Otherwise the time away
                        // must be greater than the threshold (isYYWControl false).
                        ComponentManager.Companion.getInstance().getAdProvider().checkOpenAdEnabled(new BiCallback<Boolean, Boolean>() {
                            @Override
                            public void onResult(Boolean enable, Boolean enableOpenAd) {
                                if (enable) {
                                    if (enableOpenAd && AbTestManager.getInstance().isOpenAdSwitchOn() && AbTestManager.getInstance().isMainSwitchOn()) {
                                        // No return page is opened while the splash screen is
                                        // showing.
                                        if (!SplashScreen.isShowing()) {
                                            String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                            String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                            navigateOnReturn(activity, true);
                                        }
                                    }
                                } else {
                                    // Example, with the fields holding these values when the
                                    // callback runs: backgroundTime 100000, foregroundTime 135000,
                                    // threshold 30000; 35000 > 30000, so navigation goes ahead.
                                    if (foregroundTime - backgroundTime > expected2) {

                                        if (AbTestManager.getInstance().isOpenAdSwitchOn() && AbTestManager.getInstance().isMainSwitchOn()) {
                                            if (!SplashScreen.isShowing()) {
                                                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                navigateOnReturn(activity, false);
                                            }
                                        }
                                    } else {

                                        String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                        String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + expected2 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (foregroundTime - backgroundTime);

                                    }
                                }
                            }
                        });
                    }
                    // Cleared whether or not the activity was skipped, so one background period
                    // leads to at most one check.
                    backgroundTime = -1L;
                }

                // Removing both before posting keeps at most one tick chain running.
                ThreadHelper.removeCallbacks(idleTask);
                ThreadHelper.removeCallbacks(tickTask);
                // The first tick runs right after posting, so tickCount goes up by 10 at the start
                // of each foreground session.
                ThreadHelper.post(tickTask);

            }

            /**
             * The app goes to the background once every visible activity has stopped.
             */
            @Override
            public void onActivityStopped(Activity activity) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Zeroing before the guarded decrement leaves the count at 0, so the next start of
                // any activity is treated as a first start. Example: MainActivity plus one more
                // started (2); MainActivity stops and the count becomes 0.
                if (activity instanceof MainActivity) {
                    startedCount = 0;
                }
                if (startedCount > 0) {
                    startedCount--;
                }
                content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startedCount;

                // A stop caused by a configuration change only lowers configChangingCount, so
                // visibility and the background edge are left alone.
                if (activity.isChangingConfigurations()) {
                    configChangingCount--;
                } else {
                    visibleCount--;
                    // Zero or less counts as background, so a count already pushed below zero
                    // still triggers the edge.
                    if (visibleCount <= 0) {
                        wasBackgrounded = true;
                        foreground = false;
                        stopped = true;
                        UsageTimer.getInstance().pause();
                        ThreadHelper.removeCallbacks(tickTask);
                        // The first start after this compares against this time.
                        backgroundTime = System.currentTimeMillis();
                        // Notify that the App has switched to the background.
                        ComponentManager.Companion manager = ComponentManager.Companion;
                        manager.getInstance().getDeskProvider().onAppBackground(activity);
                        manager.getInstance().getAdProvider().pauseAd(activity);

                        // Throttled refresh — skip if ran recently
                        throttledRefresh();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Stays true while an activity is only paused, because onActivityPaused does nothing; it
     * becomes false only at the background edge.
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * Clears the background timestamp and the started-activity count.
     */
    public void reset() {
        // visibleCount, configChangingCount and the flags are left as they are.
        backgroundTime = -1L;
        startedCount = 0;

    }

    /**
     * Opens the return page on the main thread after the app came back to the foreground,
     * unless a launch or ad page is on top, something else is showing, or a WeChat callback just happened.
     */
    private void navigateOnReturn(Activity activity, boolean isYYWControl) {
        // The checks and the navigation run through runOnUiThread, so they happen on the main
        // thread whichever thread the ad callback used.
        ThreadHelper.runOnUiThread(() -> {
            // No return page is opened on top of the launch page or either ad page.
            if (activity instanceof LaunchActivity) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                return;
            }

            if (activity instanceof AdPageActivity2) {
                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                return;
            }

            if (activity instanceof StartFlowAdPageActivity) {

                String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                return;
            }

            ComponentManager.Companion mManager = ComponentManager.Companion;
            // The return page is skipped when the ad provider reports that it is loaded.
            if (mManager.getInstance().getAdProvider().isLoaded()) {
                return;
            }

            // The desk provider can block the return page for this activity.
            if (mManager.getInstance().getDeskProvider().shouldInterceptOpenAd(activity)) {
                return;
            }

            // A value of 0 or less means no WeChat response is recorded. Example: a response at
            // 10000 and now 10400 gives 400 < 1000, so the page is skipped.
            long wxCallbackTime = WXEntryActivity.lastResponseTime;
            String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - wxCallbackTime);
            // Skip when the WeChat callback returned less than a second ago
            if (wxCallbackTime > 0L) {
                if ((System.currentTimeMillis() - wxCallbackTime) < 1000) {

                    content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    total = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - wxCallbackTime);

                    return;
                }
            }

            content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            total = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            // Navigates from the given activity with both transition animations set to 0.
            ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
        });
    }

    /**
     * Whether the return page must not be shown for this activity: it is in the skip list,
     * or a helper class loaded by reflection says so.
     *
     * @param activity the activity that was started first
     * @return true to skip
     */

    private boolean shouldSkip(Activity activity) {
        // The match is exact on the local class name, not a substring.
        if (skipActivityNames.contains(activity.getLocalClassName())) {

            return true;
        }
        try {
            String className = activity.getClass().getName();
            // Only class names that contain the keyword reach the reflective helper, which is
            // called as a static method taking an Activity and returning Boolean. A missing class
            // or method, an invocation failure, or a null result (which fails when unboxed) is
            // caught, and the method then returns false.
            if (className.contains(AppConfig.THIRD_PARTY_ACTIVITY_KEYWORD)) {
                Class<?> helperClass = Class.forName(AppConfig.THIRD_PARTY_HELPER_CLASS);
                Method method = helperClass.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Activity.class);

                return (Boolean) method.invoke(null, activity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private AppForegroundTracker() {
    }

    /**
     * The JVM creates INSTANCE the first time this nested class is initialized, which happens
     * while AppForegroundTracker's own static fields are being set.
     */
    private static class SingletonHolder {
        private static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    }
}
