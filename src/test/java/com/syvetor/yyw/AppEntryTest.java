/*
 * Checks that an app entry is recorded and answered from the yyw remote config. It then checks
 * that the splash screen Activity started for the entry runs its callback once shown.
 */
package com.syvetor.yyw;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.manger.AppEntryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {

    @Test
    public void anEntryIsTrackedAndItsSplashChoiceMadeFromTheYywConfig() {
        AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true,\"params\":{\"firstAppOpen\":1}}}");
        List<Boolean> results = new ArrayList<>();
        // Results are collected in a list, and only the last one is checked.
        AppEntryManager.getInstance().openAppEntryAuto("entry", true, results::add);
        assertEquals("entry", AppEntryManager.getInstance().getOpenAppEntry());
        assertEquals(Boolean.TRUE, results.get(results.size() - 1));

        List<String> ran = new ArrayList<>();
        ShowSplashScreenActivity.start(null, () -> ran.add("splash passed"));
        // start() launches through the application, so the intent is taken from the application's
        // shadow and built into the Activity by hand.
        Robolectric.buildActivity(ShowSplashScreenActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(ran.contains("splash passed"));
    }
}
