package com.syvetor.main;

import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.main.diagnostics.AppForegroundTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundTrackerTest {

    @Test
    public void pagesAreTrackedThroughTheirLifecycle() throws Exception {
        // the tracker is registered once per process, on the first Application; Robolectric makes one per test
        AppForegroundTracker.getInstance().registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ActivityTracker.getInstance().getTopActivity() instanceof MainActivity);
        home.pause().stop();
        home.start().resume();
        home.pause().stop();
        home.start().resume();
        assertFalse(AppForegroundTracker.getInstance().isStopped());
        // each return starts the foreground heartbeat again, as one chain: a tick now and one 10 s later
        int ticks = tickCount();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(ticks + 20, tickCount());
        home.pause().stop().destroy();
        assertNotSame(home.get(), ActivityTracker.getInstance().getTopActivity());
    }

    @Test
    @Config(instrumentedPackages = "com.syvetor.main.diagnostics") // a sandbox of its own: a fresh process, never in the background yet
    public void theFirstPageOfAColdStartIsInTheForeground() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppForegroundTracker.getInstance().isForeground());
    }

    private static int tickCount() throws Exception {
        Field field = AppForegroundTracker.class.getDeclaredField("tickCount");
        field.setAccessible(true);
        return field.getInt(AppForegroundTracker.getInstance());
    }
}
