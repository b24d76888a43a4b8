package com.syvetor.yyw.utils;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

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
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off", "on", "unlock"), events);
    }
}
