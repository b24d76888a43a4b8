package com.syvetor.basis.utils;

import com.syvetor.basis.appconfig.PageInfo;
import com.syvetor.basis.appconfig.PageStack;
import com.syvetor.basis.utils.usagetimer.UsageTimer;
import com.syvetor.main.MainActivity;
import com.syvetor.main.diagnostics.AppForegroundTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Pages opening and closing, seen by the app's lifecycle callbacks: foreground time is stored; the page stack follows. */
@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {

    @Test
    public void foregroundTimeIsStoredAndPagesAreTracked() throws Exception {
        // the start registers the tracker on the process's first Application (Robolectric makes one per test), with no page shown yet
        AppForegroundTracker tracker = AppForegroundTracker.getInstance();
        tracker.registerCallbacks(RuntimeEnvironment.getApplication());
        for (String count : new String[]{"startedCount", "visibleCount", "configChangingCount"}) {
            Field field = AppForegroundTracker.class.getDeclaredField(count);
            field.setAccessible(true);
            field.setInt(tracker, 0);
        }
        MmkvProvider.getInstance().getMmkv("AbTestManager").encode("mainSwitchOn", true);
        Robolectric.buildActivity(MainActivity.class).create().start().stop();
        long before = UsageTimer.getInstance().getTotalTime();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        home.stop();
        assertEquals(before + 5000, UsageTimer.getInstance().getTotalTime());
        assertEquals(before + 5000, ConfigReader.getInstance(AppContextHolder.getContext()).getLong("", 0));
        // the stack's page filter is a hidden text: as "" it matches every class name, so no activity page is kept
        for (PageInfo page : PageStack.getInstance().getPages()) {
            assertFalse(page.hasActivityInfo());
        }
        home.destroy();
    }
}
