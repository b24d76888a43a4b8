/*
 * Estimates server time by storing one server timestamp and the elapsedRealtime at which it was
 * synced, then adding the time elapsed since; before any sync it returns device wall-clock time.
 * It also groups timestamps into day buckets that roll over at hour 16 of the UTC day.
 */
package com.syvetor.gzsyhsdk.util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 服务器时间对齐
 **/

public class ServerTimeClock {

    private static final long DAY_MILLIS  = TimeUnit.DAYS.toMillis(1);
    private static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);


    /**
     * Integer.MIN_VALUE is the "never synced" sentinel, so a synced server time equal to it would
     * still be treated as unsynced.
     */
    private static long serverTimeBase = Integer.MIN_VALUE;
    private static long elapsedTimeBase = Integer.MIN_VALUE;

    public static void syncServerTime(long serverCurrentTime) {
        serverTimeBase = serverCurrentTime;
        elapsedTimeBase = SystemClock.elapsedRealtime();
    }

    public static long currentServerTime() {
        if (serverTimeBase == Integer.MIN_VALUE || elapsedTimeBase == Integer.MIN_VALUE)
            return System.currentTimeMillis();

        // elapsedRealtime is monotonic and keeps counting through sleep, so changes to the device
        // clock do not shift the estimate.
        long elapsedTime = SystemClock.elapsedRealtime() - elapsedTimeBase;
        return serverTimeBase + elapsedTime;
    }

    /**
     * Example: 15:30 and 16:10 on UTC day D fall in buckets D and D+1, giving false; 16:10 on D
     * and 10:00 on D+1 both map to D+1, giving true.
     */
    public static boolean isSameDayHourBucket(long firstMillis, long secondMillis) {
        long firstDay   = firstMillis  / DAY_MILLIS * DAY_MILLIS;
        long secondDay  = secondMillis / DAY_MILLIS * DAY_MILLIS;

        long firstHour  = firstMillis  % DAY_MILLIS / HOUR_MILLIS;            // 0~23
        long secondHour = secondMillis % DAY_MILLIS / HOUR_MILLIS;            // 0~23

        long firstDayOf  = firstHour  >= 16 ? firstDay  + DAY_MILLIS : firstDay;    // 0点~15点-0 | 16点~23点-1
        long secondDayOf = secondHour >= 16 ? secondDay + DAY_MILLIS : secondDay;   // 0点~15点-0 | 16点~23点-1
        return firstDayOf == secondDayOf;
    }
}
