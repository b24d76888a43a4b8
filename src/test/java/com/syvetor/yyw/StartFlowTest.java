package com.syvetor.yyw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.yyw.manger.YYWStartFlowManager;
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

import static org.junit.Assert.assertEquals;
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
        // the app's start already ran the flow's remote switch (off without a yyw config): take the flow as switched on
        YYWStartFlowManager.getInstance().setFlowType(YYWStartFlowManager.START_FLOW_TYPE.GO_YYW_FLOW);
        YYWStartFlowManager.getInstance().launchStartFlow();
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
    }
}
