package com.syvetor.basis.alarm;

import com.syvetor.basis.net.LocalServer;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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

            // each report counts the time since the one before it: 0 s, then 1 s and 0 s
            UsageTimeReporter.start();
            Thread.sleep(1100);
            UsageTimeReporter.onTick();
            UsageTimeReporter.onTick();
            Supplier<Stream<String>> reports = () -> server.requests.stream().filter(r -> r.startsWith("/report/usageTime "));
            LocalServer.await(() -> reports.get().count() == 3);
            assertEquals(2, reports.get().filter(r -> r.contains("\"seconds\":0")).count());
        }
    }
}
