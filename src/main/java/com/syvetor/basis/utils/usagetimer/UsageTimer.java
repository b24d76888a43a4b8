/*
 * Adds up usage time into a stored total. start records an uptime mark and schedules run on its
 * own HandlerThread one minute later. Each run adds a full minute and starts the cycle again.
 * pause adds the partial span since the last mark and cancels the pending run. resume calls start
 * and stop calls pause. totalTime is loaded once at construction and holds the running sum that is
 * written back on each addition.
 */
package com.syvetor.basis.utils.usagetimer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.vipgift.StringDecryptor;

public class UsageTimer implements TimerControl, Runnable {
    private static final String TOTAL_TIME_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * One minute. It is both the periodic interval and the upper limit on a span that pause will
     * add.
     */
    private static final int TIMEOUT_MS = 1000 * 60;
    private long totalTime;
    private long startTime;
    private TimerHandler handler;

    public static class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    private UsageTimer() {
        // Starts the running sum from the stored value, so counting carries on across restarts.
        totalTime = ConfigReader.getInstance(AppContextHolder.getContext())
                .getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        HandlerThread t = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        t.start();
        handler = new TimerHandler(t.getLooper());
    }

    private static class InstanceHolder {
        private static final UsageTimer INSTANCE = new UsageTimer();
    }

    public static UsageTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void pause() {
        // A startTime of zero means the timer is not running, so a repeated pause adds nothing.
        if (startTime != 0) {
            long rec = SystemClock.uptimeMillis() - startTime;
            startTime = 0;
            // Elapsed spans of a full interval or more are dropped
            if (rec < TIMEOUT_MS) {
                accumulateTime(rec);
            }
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        pause();
    }

    /**
     * Adds the live span since the last mark to the stored total without saving it. For example,
     * 45 seconds into a cycle with 120000 stored, it returns about 165000.
     */
    public long getTotalTime() {
        long rec = 0;
        if (startTime != 0) {
            rec = SystemClock.uptimeMillis() - startTime;
        }
        return rec + ConfigReader.getInstance(AppContextHolder.getContext()).getLong(TOTAL_TIME_KEY, 0);
    }

    @Override
    public void start() {
        // Uses uptimeMillis, which does not advance during deep sleep, so sleep time is not
        // counted.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, TIMEOUT_MS);
    }

    @Override
    public void run() {
        // Clears the mark before adding the minute so that span is not counted again, then start
        // sets a new mark and schedules the next run.
        startTime = 0;
        accumulateTime(TIMEOUT_MS);
        start();
    }

    private void accumulateTime(long recordTime) {
        ConfigReader config = ConfigReader.getInstance(AppContextHolder.getContext());
        // The compound assignment updates the in-memory sum and also supplies the value that gets
        // stored.
        config.putLong(TOTAL_TIME_KEY, totalTime += recordTime);
        config.commit();
    }
}
