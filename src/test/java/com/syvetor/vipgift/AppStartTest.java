package com.syvetor.vipgift;

import android.app.Activity;

import com.syvetor.main.LaunchActivity;
import com.syvetor.vipgift.application.VipGiftApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifest() {
        List<Activity> screens = AppRun.launch();
        for (Activity screen : screens) {
            System.out.println(AppRun.screen(screen));
        }
        assertTrue(RuntimeEnvironment.getApplication() instanceof VipGiftApp);
        assertEquals(LaunchActivity.class, screens.get(0).getClass());
    }
}
