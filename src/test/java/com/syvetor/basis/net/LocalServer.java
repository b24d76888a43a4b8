package com.syvetor.basis.net;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A server on this machine that ApiConfig's base address points at while it runs; it records each request
 * ("path body") and answers with {@link #answer}.
 */
public final class LocalServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
    public volatile int status = 200;
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(ApiConfig.KEY_BASE_URL, address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The first request to the given path ("path body"), or null. */
    public String request(String path) {
        for (String request : requests) {
            if (request.startsWith(path + " ")) {
                return request;
            }
        }
        return null;
    }

    public void answer(String json) {
        answer(200, json);
    }

    public void answer(int status, String text) {
        this.status = status;
        answer = text.getBytes(StandardCharsets.UTF_8);
    }

    /** Runs the main looper until done (answers are delivered there), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(ApiConfig.KEY_BASE_URL);
    }
}
