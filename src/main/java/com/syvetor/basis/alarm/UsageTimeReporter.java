/*
 * Reports foreground usage time about once a minute through the report provider. start chooses the
 * driver: a java.util.Timer when the app both targets and runs on API 31 or later, otherwise a
 * repeating alarm from a named AlarmScheduler. Both drivers call onTick, which reports only while
 * the app is in the foreground. reportUsage sends the seconds since lastReportMillis together with
 * that previous timestamp, then resets lastReportMillis.
 */
package com.syvetor.basis.alarm;

import android.os.Build;
import android.text.format.DateUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.constants.AppConfig;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UsageTimeReporter {
    private static final String LOG_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final int TIMER_PERIOD_MS = 60 * 1000;
    private static final int REPORT_INTERVAL_MS = 60 * 1000;
    private static AlarmScheduler scheduler;
    private static Timer timer;
    private static SimpleDateFormat dateFormat;
    /**
     * A fixed id for the repeating alarm, so a restart replaces the same alarm.
     */
    private static int alarmId = AppConfig.MODULE_NAME.hashCode();
    /**
     * Start of the current reporting span, set by start and by each report.
     */
    private static long lastReportMillis;

    /**
     * True only when a cached user exists and its registerTime falls on today's date; false when
     * there is no cached user.
     */
    private static boolean isTodayReported() {
        UserInfo userInfo = ComponentManager.Companion.getInstance().getAccountProvider().getCachedUserInfo();
        if (userInfo != null) {
            return DateUtils.isToday(userInfo.registerTime);
        }
        return false;
    }

    private static void reportUsage() {
        // Whole seconds since the last report, truncated: 125400 ms gives 125.
        int elapsedSeconds = (int) ((System.currentTimeMillis() - lastReportMillis) / 1000);
        log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + elapsedSeconds + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        Map<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.valueOf(lastReportMillis));
        // Reset before the request is sent, so the next span starts now whether the request
        // succeeds or fails.
        lastReportMillis = System.currentTimeMillis();
        ComponentManager.Companion.getInstance().getReportProvider().reportUsageTime(
                isTodayReported(),
                elapsedSeconds,
                map,
                s -> {
                    log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                },
                volleyError -> {
                    log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
        );
    }

    // Logging is disabled; the message is not written anywhere
    private static void log(String message) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public static void start() {
        log(formatNow() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Apps targeting Android 12+ on Android 12+ use a timer instead of exact alarms
        if (AppContextHolder.getContext().getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Any earlier timer is cancelled first, so calling start again does not leave two
            // timers running.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            // The first run comes TIMER_PERIOD_MS after start and then every TIMER_PERIOD_MS, on
            // the Timer's own thread rather than the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTick();
                }
            }, TIMER_PERIOD_MS, TIMER_PERIOD_MS);
        } else {
            // A restart cancels the existing alarm, while the first call fetches the scheduler
            // from the registry.
            if (scheduler != null) {
                scheduler.cancelAlarm(alarmId);
            } else {
                scheduler = AlarmSchedulerRegistry.getInstance(AppContextHolder.getContext()).getScheduler(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            scheduler.scheduleRepeating(alarmId, REPORT_INTERVAL_MS, REPORT_INTERVAL_MS, true, new AlarmScheduler.AlarmListener() {
                @Override
                public void onAlarm(int alarmId) {
                    onTick();
                }
            });
        }

        // Set after scheduling, so the first report measures from this moment.
        lastReportMillis = System.currentTimeMillis();
    }

    protected static void onTick() {
        if (AppContextHolder.getContext() != null) {
            // In the background no report is sent and lastReportMillis is left alone, so the next
            // foreground report covers the whole gap. For example, 3 minutes in the background
            // followed by one foreground tick reports about 180 s.
            if (!AppUtils.isAppForeground()) {
                return;
            }
            reportUsage();
        }
        log(formatNow() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * The format is created on the first call and then reused.
     */
    public static String formatNow() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return dateFormat.format(new Date());
    }

}
