/*
 * Checks two paths from the screen broadcasts: a receiver registered by hand passes them to its
 * listener in the order they were sent, and once both desk flags are on and AppRun has started
 * MainActivity, a screen-on broadcast ends in a start of GzWidgetService.
 */
package com.syvetor.yyw.utils;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.AppRun;
import com.syvetor.yyw.deskcomponent.GzWidgetService;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screen on, screen off and unlock reach the desk-widget orchestrator's listener as events one, two and three. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStatusReceiverTest {

    @Test
    public void screenBroadcastsBecomeTheThreeEvents() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        List<String> events = new ArrayList<>();
        ScreenStatusReceiver receiver = new ScreenStatusReceiver();
        receiver.setListener(new ScreenStatusReceiver.ScreenStatusListener() {
            public void onScreenEventOne() { events.add("on"); }
            public void onScreenEventTwo() { events.add("off"); }
            public void onScreenEventThree() { events.add("unlock"); }
        });
        receiver.register();
        // These are sent as off, on, unlock rather than in listener order, so the assertion checks
        // both that each action reaches its own callback and that delivery keeps the send order.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Robolectric delivers broadcasts to registered receivers through the main looper, so
        // without this idle the list would still be empty.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off", "on", "unlock"), events);
    }

    @Test
    public void screenOnAfterTheHomeScreenStartsHandsAWidgetRequestToGzWidgetService() {
        Application app = RuntimeEnvironment.getApplication();
        // The flags are written straight into the MMKV store named after AbTestManager's simple
        // class name, and the finally block turns both back off so the stored values do not carry
        // into other tests.
        MMKV abTest = MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName());
        abTest.encode("deskWidgetEnabled", true);
        abTest.encode("deskInitAllowed", true);
        try {
            AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true}}");
            AppRun.start(new Intent(app, MainActivity.class));
            // This drops any service started during AppRun.start, so the next started service seen
            // below can only come from the screen-on broadcast.
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            ShadowLooper.idleMainLooper();
            assertEquals(GzWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            abTest.encode("deskWidgetEnabled", false);
            abTest.encode("deskInitAllowed", false);
        }
    }
}
