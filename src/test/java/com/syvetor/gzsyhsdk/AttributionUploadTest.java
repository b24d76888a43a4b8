/*
 * Checks that the attribution upload posts to the address read from the "attribution.url" system
 * property, and sends again after a reply whose message is not "success". A local HTTP server
 * answers "busy" to the first request and "success" to the second. A latch counting both replies
 * lets the test wait for them without polling.
 */
package com.syvetor.gzsyhsdk;

import com.bytedance.plugin.attribution.AttributionSender;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The attribution upload goes to the address set in "attribution.url" (here a server on this machine) and retries until "success". */
@RunWith(RobolectricTestRunner.class)
public class AttributionUploadTest {

    @Test
    public void uploadReachesTheConfiguredLocalAddressAndRetries() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> bodies = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        server.createContext("/attribution", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply depends on how many bodies have arrived: the first gets "busy", so the
            // sender must retry, and every later one gets "success".
            byte[] reply = (bodies.size() == 1 ? "{\"message\":\"busy\"}" : "{\"message\":\"success\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            done.countDown();
        });
        server.start();
        // Set before send so the sender reads this address, and cleared in finally so later tests
        // in the same JVM do not inherit it.
        System.setProperty("attribution.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/attribution");
        try {
            JSONObject request = new JSONObject().put("install_id", "42");
            new AttributionSender(Executors.newSingleThreadExecutor()).send(new JSONObject().put("request", request));
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // The short sleep after both replies gives a third, unwanted request time to arrive,
            // so the size check catches a sender that keeps going after "success".
            Thread.sleep(300);
            assertEquals(2, bodies.size());
            // The body posted is the inner "request" object alone, not the wrapper handed to send.
            assertEquals(request.toString(), bodies.get(1));
        } finally {
            server.stop(0);
            System.clearProperty("attribution.url");
        }
    }
}
