package com.syvetor.basis.utils;

import android.app.Application;

import com.syvetor.basis.utils.usagetimer.UsageTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** Foreground time: a resumed-then-paused span is added to the stored total, which ConfigReader keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageTimerTest {

    @Test
    public void pausedSpanIsStoredInTheTotal() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UsageTimer timer = UsageTimer.getInstance();
        timer.pause();
        long before = timer.getTotalTime();
        timer.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        timer.pause();
        assertEquals(before + 5000, timer.getTotalTime());
        assertEquals(before + 5000, ConfigReader.getInstance(AppContextHolder.getContext()).getLong("", 0));
    }
}
