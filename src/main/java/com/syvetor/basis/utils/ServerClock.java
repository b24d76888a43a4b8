/*
 * Process-wide clock that follows server time once synced, by storing server time minus time since
 * boot.
 */
package com.syvetor.basis.utils;

import android.os.SystemClock;

/**
 * 按服务器时间校准的时钟
 */
public class ServerClock {
    private long timeOffset;
    private boolean timeSynced;
    private static volatile ServerClock instance;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ServerClock.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    /**
     * 设置服务器时间
     */
    public synchronized long setServerTime(long serverTime) {
        // elapsedRealtime ignores device clock changes; server time 1,000,000 at elapsed 400
        // stores 999,600, so at elapsed 1,400 the clock reads 1,001,000.
        timeOffset = serverTime - SystemClock.elapsedRealtime();
        timeSynced = true;
        return serverTime;
    }

    /**
     * 获取服务器当前时间
     */
    public synchronized long currentTime() {
        // Before any sync, the device wall clock is used.
        if (!timeSynced) {
            return System.currentTimeMillis();
        }
        return timeOffset + SystemClock.elapsedRealtime();
    }
}
