/*
 * Five independent tests each call one helper. Two of them move Robolectric's system clock with
 * ShadowSystemClock.advanceBy and check how much time the helper measured.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.syvetor.basis.ad.ACView;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Small helpers where their callers reach them: server clock, shifted-day check, full-screen cut-out mode, the floating ad view's
 * focus change, an ad request's latency.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {

    @Test
    public void serverClockRunsFromTheServerTime() {
        ServerClock.getInstance().setServerTime(1_000_000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // 1_000_000 plus the 3000 ms advance gives 1_003_000. The value is the set server time
        // plus the clock time elapsed since it was set.
        assertEquals(1_003_000L, ServerClock.getInstance().currentTime());
    }

    @Test
    public void shiftedDayTurnsAtSixteenHours() {
        long day = 24L * 3600 * 1000;
        // 1 h and 15 h into the same day both fall before the 16 h turn, so they count as one
        // shifted day.
        assertTrue(DateUtils2.isSameShiftedDay(10 * day + 3600_000L, 10 * day + 15 * 3600_000L));
        // 15 h and 17 h fall on either side of the 16 h turn, so they count as different days.
        assertFalse(DateUtils2.isSameShiftedDay(10 * day + 15 * 3600_000L, 10 * day + 17 * 3600_000L));
    }

    @Test
    public void fullScreenOpensTheCutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowUtils.applyFullScreen(activity);
        // This field exists from API 28 onward.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void floatingAdViewTakesAFocusChangeBeforeItsListenerIsSet() {
        // There is no assertion: the test passes as long as this call throws nothing while no
        // listener is set.
        new ACView(RuntimeEnvironment.getApplication()).onWindowFocusChanged(true);
    }

    @Test
    public void adRequestLatencyRunsFromItsStartToItsEnd() {
        AdSessionRecord record = new AdSessionRecord();
        record.recordStartTime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        record.recordRequestEndTime();
        // The 300 ms advance between the start and the end gives a latency of exactly 300.
        assertEquals(300, record.getRequestLatencyMillis());
    }
}
