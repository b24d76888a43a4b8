package com.syvetor.basis.alarm;

import com.syvetor.basis.net.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsageTimeReporterTest {

    @Test
    public void eachTickReportsTheUsageTimeThroughTheReportProvider() throws Exception {
        try (LocalServer server = new LocalServer()) {
            UsageTimeReporter.start();
            UsageTimeReporter.onTick();
            LocalServer.await(() -> server.request("/report/usageTime") != null);
            assertTrue(server.request("/report/usageTime").contains("\"seconds\":"));
        }
    }
}
