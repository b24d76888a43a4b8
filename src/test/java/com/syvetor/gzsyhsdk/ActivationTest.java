package com.syvetor.gzsyhsdk;

import com.syvetor.basis.net.LocalServer;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.oaid.OaidManager;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.gzsyhsdk.privacy.PrejudgeDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs: the device activation request once both device-id phases are in, and the OAID fetch that sends the second. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void consented() throws Exception {
        PrivacyTestState.freshInstall();
        PrivacyTestState.consent();
    }

    @Test
    public void activationAnswerSetsTheChannel() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("{\"\":{\"\":\"channel-9\"}}");
            OaidManager.getInstance(RuntimeEnvironment.getApplication()).getOaid(RuntimeEnvironment.getApplication(), null);
            AtomicReference<PrejudgeDetailBean> result = new AtomicReference<>();
            DeviceActivateManager.getInstance().requestActivateBean(1, result::set);
            LocalServer.await(() -> result.get() != null);

            assertTrue(server.requests.get(0).contains(GZSyhManager.getInstance().fetchDid()));
            assertEquals(200, result.get().code);
            assertEquals("channel-9", DeviceActivateManager.getInstance().getActivityChannel());
        }
    }

    @Test
    public void oaidFetchWithoutAnIdLetsTheWaitingActivationGo() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("{\"\":{\"\":\"channel-9\"}}");
            DeviceActivateManager.getInstance().triggerPhase(1);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            assertTrue(server.requests.isEmpty());

            boolean[] gotId = {false};
            OaidManager.getInstance(RuntimeEnvironment.getApplication())
                    .getOaid(RuntimeEnvironment.getApplication(), () -> gotId[0] = true);
            LocalServer.await(() -> !server.requests.isEmpty());
            assertFalse(gotId[0]);
            assertEquals(1, server.requests.size());
        }
    }
}
