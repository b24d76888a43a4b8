package com.syvetor.yyw.utils;

public class DurationUtils {
    /** Splits a number of seconds into {hours, minutes, seconds}. */
    public static int[] splitSeconds(int totalSeconds) {
        int seconds = Math.max(totalSeconds, 0);
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }
}
