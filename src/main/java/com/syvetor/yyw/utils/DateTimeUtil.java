package com.syvetor.yyw.utils;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    // ClickLimitCacheBean's default timed-click window, in minutes
    private static final long TIME_CLICK_LOCK_MINUTES = 5;

    public static long getTomorrowStartTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getUnlockTime(Date clickTime) {
        return clickTime == null ? 0 : clickTime.getTime() + TIME_CLICK_LOCK_MINUTES * 60 * 1000;
    }
}
