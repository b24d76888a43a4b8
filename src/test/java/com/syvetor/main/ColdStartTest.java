package com.syvetor.main;

import android.app.Activity;
import android.app.Dialog;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.main.diagnostics.AppStarter;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.AppRun;
import com.syvetor.yyw.manger.YYWStartFlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @Test
    public void tasksWaitingForTheStartRunOnceTheAppIsStarted() {
        List<String> ran = new ArrayList<>();
        AppStarter starter = ComponentManager.Companion.getInstance().getSdkManager();
        starter.runAfterInit(() -> ran.add("user info"));
        starter.ensureStarted();
        assertEquals(1, ran.size());
        assertTrue(ComponentManager.Companion.getInstance().getMainService()
                .isMainActivity(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** The user read the privacy dialog for 10 s: the home screen's start shows the reminder's first notification (due after 3 s of uptime). */
    @Test
    public void theHomeScreenOpensAfterTenSecondsOnThePrivacyDialog() throws Exception {
        Field started = AppStarter.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what creating the home screen runs (the lifecycle callbacks sit on the JVM's first Application)
        AppStarter.getInstance().ensureStarted();
        assertFalse(home.isFinishing());
    }

    @Test
    public void theLauncherShowsItsSplashAndRunsTheYywStartFlowBeforeTheHomeScreen() {
        YYWStartFlowManager.getInstance().setFlowType(YYWStartFlowManager.START_FLOW_TYPE.JUST_WALLPAPER_FLOW);
        List<Activity> screens = new ArrayList<>(AppRun.launch());
        Activity launcher = screens.get(0);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(com.syvetor.gzsyhsdk.R.id.agree).performClick();
            ShadowLooper.idleMainLooper();
            screens.add(AppRun.start(shadowOf(launcher).getNextStartedActivity()));
        }
        assertTrue(launcher.findViewById(R.id.view_splash) instanceof SplashScreen);
        assertTrue(launcher.isFinishing());
        assertEquals(MainActivity.class, screens.get(1).getClass());
        // the yyw start flow ran first: its remote switch and the (unset) group flag chose the flow again
        assertNotEquals(YYWStartFlowManager.START_FLOW_TYPE.JUST_WALLPAPER_FLOW, YYWStartFlowManager.getInstance().getFlowType());
    }

    /** The server's status fields are hidden names, so every answer is an error and the main page is loaded with none. */
    @Test
    public void theHomeScreenAsksTheServerForTheAppInfo() throws Exception {
        ComponentManager.Companion.getInstance().getSdkManager().ensureStarted();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try (LocalServer server = new LocalServer()) {
            Robolectric.buildActivity(MainActivity.class).create();
            LocalServer.await(() -> server.request("/") != null);
            assertNotNull(server.request("/"));
        }
    }
}
