package com.syvetor.yyw.battery;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.yyw.chargestep.ChargeStepReporter;
import com.syvetor.yyw.stats.FloatingReporter;
import com.syvetor.yyw.stats.NotifyReporter;
import com.syvetor.yyw.web.YYWWebInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class BatteryAndReportsTest {

    @Test
    public void theBatteryPageStopsAtTheHiddenBatteryServiceName() {
        YYWWebInterface web = (YYWWebInterface) ComponentManager.Companion.getInstance().getYYWService().getWebConfig();
        // the page's listener registers the battery receiver, then reads the level from a BatteryManager asked for under a hidden name
        assertThrows(NullPointerException.class, () -> web.addBatteryStateListener(new JSONObject(), new CompletionHandler() {
            public void complete(String value) { }
            public void complete() { }
            public void setProgressData(String value) { }
        }));
    }

    @Test
    public void theChargeStepIsUploadedAndTheReportersReachTheAnalyticsTracker() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ChargeStepReporter.getInstance().reportStep(10, 100, response -> { }, error -> { });
            LocalServer.await(() -> !server.requests.isEmpty());
            assertEquals(1, server.requests.size());
        }
        List<String> events = new CopyOnWriteArrayList<>();
        AnalyticsTracker.init(RuntimeEnvironment.getApplication()); // as the app start does once consent is given
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> events.add(name));
        NotifyReporter.reportNotifyClick(1, "");
        FloatingReporter.reportClose();
        LocalServer.await(() -> events.size() == 2);
        assertEquals(List.of("", ""), events); // the event names are hidden strings
    }
}
