/*
 * Checks four parts of the main module under Robolectric: a launch-time report reaching a local
 * server, a day count across a clock change, the item counts of two debug models, and the sign-in
 * schedule's code table. The tests share no state except the default time zone, which the second
 * test puts back.
 */
package com.syvetor.main;

import android.app.Activity;

import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.utils.date.DateFormatter;
import com.syvetor.main.ad.SignInScheduler;
import com.syvetor.main.api.ServerApi;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.InformationDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportsAndDebugTest {

    @Test
    public void usageTimeIsUploadedAndTheSignInCheckNeedsItsStoredSchedule() throws Exception {
        // The server is closed by try-with-resources before the sign-in check, so that check runs
        // with no server listening.
        try (LocalServer server = new LocalServer()) {
            ServerApi.getInstance().reportLaunchTime(true, 60, response -> { }, error -> { });
            // The report is sent asynchronously, so the test polls until the first request arrives
            // instead of asserting at once.
            LocalServer.await(() -> !server.requests.isEmpty());
            assertFalse(server.requests.isEmpty());
        }
        assertFalse(SignInScheduler.checkDailyLimit(false));
    }

    @Test
    public void theSignInDayCountHoldsAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks go forward on 2026-03-08
        try {
            // The two dates span the spring-forward night, so they are 47 hours apart; dividing
            // that gap by whole days would truncate to 1, while the expected count is 2, with the
            // later date passed first.
            assertEquals(2, DateFormatter.daysBetween("2026-03-09", "2026-03-07"));
        } finally {
            // The default zone is JVM-wide, so it is restored even when the assertion fails,
            // leaving later tests in the original zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void debugModelsListTheAppInformationAndTheAdPages() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, InformationDisplay.getDebugModel(activity).items.size());
        assertEquals(3, new DebugCreateJumpAd().getDebugModel(activity).items.size());
    }

    @Test
    public void theSignInScheduleEntrySaysWhichDaysAndTimesPass() {
        // entry (first day, first time) against (sign-in days, sign-ins today): 0 = more than one, 1 = exactly one, 2 = any
        assertTrue(SignInScheduler.matchesSchedule(0, 0, 2, 2));
        assertFalse(SignInScheduler.matchesSchedule(0, 0, 2, 1));
        // Traced: first-day code 0 needs more than one sign-in day, and 3 passes; first-time code
        // 1 needs exactly one sign-in today, and 1 passes.
        assertTrue(SignInScheduler.matchesSchedule(0, 1, 3, 1));
        assertFalse(SignInScheduler.matchesSchedule(0, 2, 1, 5));
        assertTrue(SignInScheduler.matchesSchedule(1, 0, 1, 2));
        assertFalse(SignInScheduler.matchesSchedule(1, 1, 2, 1));
        assertTrue(SignInScheduler.matchesSchedule(2, 1, 9, 1));
        assertTrue(SignInScheduler.matchesSchedule(2, 2, 0, 0));
        // A first-day code of 3, outside the three listed, is expected not to match even with two
        // days and two sign-ins.
        assertFalse(SignInScheduler.matchesSchedule(3, 0, 2, 2));
    }
}
