package com.syvetor.yyw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final List<LaunchConfig> launches = new ArrayList<>();

    @Subscribe
    public void onLaunch(LaunchConfig config) {
        launches.add(config);
    }

    @Test
    public void aRefusedWallpaperHandsOverToTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        EventBus.getDefault().register(this);
        AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true}}");
        List<String> ran = new ArrayList<>();
        // as the launcher hands over after its splash on the device's first start
        ComponentManager.Companion.getInstance().getYYWService().runWithDeviceActivate(true, null, () -> ran.add("home"));
        assertEquals(List.of("home"), ran);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPagerCheckPermissionActivity.class.getName(), asked.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, asked).setup().get();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(1, launches.size());
        assertTrue(launches.get(0).showSplashScreen);
        EventBus.getDefault().unregister(this);

        // a later start (the device activated already) only goes on
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the picker the refused question opened
        }
        ComponentManager.Companion.getInstance().getYYWService().runWithDeviceActivate(false, null, () -> ran.add("home"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, ran.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
