package com.syvetor.gzsyhsdk;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.oaid.OaidManager;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.gzsyhsdk.privacy.PrejudgeDetailBean;
import com.syvetor.gzsyhsdk.privacy.PrivacyManager;
import com.syvetor.main.MainActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs: the OAID fetch and the device activation request the ad layer starts once the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /** A device whose OAID service answers (the AppLog stand-in has none). */
    @Implements(AppLog.class)
    public static class DeviceWithOaid {
        @Implementation
        protected static void setOaidObserver(IOaidObserver observer) {
            observer.onOaidLoaded(new IOaidObserver.Oaid("oaid-7"));
        }
    }

    /** Its own sandbox, so the app's start (and the ad layer's) runs afresh; the start keeps the Android id off until consent. */
    @Test
    @Config(shadows = DeviceWithOaid.class)
    public void agreeingHandsTheOaidToTheAdLayerAndSendsTheActivation() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("{\"\":{\"\":\"channel-9\"}}");
            PrivacyTestState.launch();
            assertTrue(PrivacyManager.getInstance().isAndroidIdDisabled());
            ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
            LocalServer.await(() -> "channel-9".equals(DeviceActivateManager.getInstance().getActivityChannel()));

            assertEquals("oaid-7", GZSyhManager.getInstance().getCachedDeviceId());
            assertTrue(server.requests.get(0).contains(GZSyhManager.getInstance().fetchDid()));
            assertEquals("channel-9", DeviceActivateManager.getInstance().getActivityChannel());
            assertFalse(PrivacyManager.getInstance().isAndroidIdDisabled());
        }
    }

    /** What the app hands to the analytics SDK. */
    @Implements(AnalyticsTracker.class)
    public static class Tracked {
        static final List<JSONObject> properties = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void track(String event, JSONObject eventProperties) {
            properties.add(eventProperties);
        }
    }

    @Test
    @Config(shadows = Tracked.class)
    public void theStartTracksTheChannelTheActivationAnswered() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("{\"\":{\"\":\"channel-9\"}}");
            PrivacyTestState.consent();
            LocalServer.await(() -> "channel-9".equals(DeviceActivateManager.getInstance().getActivityChannel()));
            Robolectric.buildActivity(MainActivity.class).setup();
            // the channel is tracked under a hidden (empty) property name
            assertTrue(Tracked.properties.stream().anyMatch(p -> "channel-9".equals(p.optString(""))));
        }
    }

    /** The activation waits for both ids (an OAID lookup that finds none counts); a refused request is retried 10 times, and a later check or caller sends it again. */
    @Test
    public void activationWaitsForBothIdsAndRetriesARefusal() throws Exception {
        PrivacyTestState.freshInstall();
        PrivacyTestState.consent();
        try (LocalServer server = new LocalServer()) {
            AtomicReference<PrejudgeDetailBean> first = new AtomicReference<>();
            AtomicReference<PrejudgeDetailBean> result = new AtomicReference<>();
            DeviceActivateManager.getInstance().requestActivateBean(1, first::set);
            DeviceActivateManager.getInstance().requestActivateBean(1, result::set);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            assertTrue(server.requests.isEmpty());

            boolean[] gotId = {false};
            OaidManager.getInstance(RuntimeEnvironment.getApplication())
                    .getOaid(RuntimeEnvironment.getApplication(), () -> gotId[0] = true);
            for (int i = 0; i < 300 && result.get() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertFalse(gotId[0]);
            assertEquals(500, result.get().code);
            assertEquals(500, first.get().code);
            assertEquals(11, server.requests.size());

            // the check an activity's start runs (delayed by up to 10 minutes just after midnight)
            DeviceActivateManager.getInstance().scheduleMidnightCheck();
            for (int i = 0; i < 300 && server.requests.size() < 12; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
                Thread.sleep(10);
            }
            assertTrue(server.requests.size() > 11);

            // a caller that asks while it runs is answered when it gives up; one that asks after that sends it again
            AtomicReference<PrejudgeDetailBean> during = new AtomicReference<>();
            DeviceActivateManager.getInstance().requestActivateBean(1, during::set);
            for (int i = 0; i < 300 && during.get() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            AtomicReference<PrejudgeDetailBean> later = new AtomicReference<>();
            DeviceActivateManager.getInstance().requestActivateBean(1, later::set);
            for (int i = 0; i < 300 && later.get() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertEquals(33, server.requests.size());
        }
    }
}
