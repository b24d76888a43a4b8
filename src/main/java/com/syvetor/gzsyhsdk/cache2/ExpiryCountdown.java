/*
 * Measures a timeout, 30 minutes by default, from start() on SystemClock.elapsedRealtime, which
 * ignores wall-clock changes; a startTime of 0 means not started, so isExpired stays false until
 * start.
 */
package com.syvetor.gzsyhsdk.cache2;

import android.os.SystemClock;

public class ExpiryCountdown {

    /**
     * 30分钟过期时间（毫秒）
     */
    public long timeoutMs = 30 * 60 * 1000L;

    /**
     * 开始时间（毫秒）
     */
    private long startTime;

    /**
    * 是否激活
    */
    public boolean active;

    /**
     * 判断是否过期
     */
    public boolean isExpired() {
        return startTime > 0 && SystemClock.elapsedRealtime() - startTime > timeoutMs;
    }

    /**
     * 检查过期
     */
    public void checkExpiry() {
        // Acts only while a caller has set active, then clears it and resets.
        if (active && isExpired()) {
            active = false;

            ExpiryCountdown.this.reset();
        }
    }

    public void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void reset() {
        this.startTime = 0;
    }

    public long getStartTime() {
        return startTime;
    }

}
