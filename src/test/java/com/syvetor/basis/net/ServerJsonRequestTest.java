package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.request.JsonRequester;
import com.syvetor.basis.oss.OssUploader;
import com.syvetor.basis.request.SignedJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerJsonRequestTest {

    @Test
    public void requestsCarryTheCommonParametersToTheConfiguredAddress() throws Exception {
        Context context = AppContextHolder.getContext();
        try (LocalServer server = new LocalServer()) {
            server.answer("{\"coins\":5}");
            AtomicReference<JSONObject> signed = new AtomicReference<>();
            new SignedJsonRequest().sendSigned("scene", new JSONObject().put("ecpm", 12), signed::set, error -> {
            });
            LocalServer.await(() -> signed.get() != null);
            assertEquals(5, signed.get().getInt("coins"));
            assertTrue(server.request("/scene").contains("\"ecpm\":12"));

            AtomicReference<JSONObject> merged = new AtomicReference<>();
            JsonRequester.getInstance().postJson(server.address() + "json", "{\"step\":3}", merged::set, error -> {
            });
            LocalServer.await(() -> merged.get() != null);
            assertTrue(server.request("/json").contains("\"step\":3"));
            assertTrue(server.request("/json").contains(ApiConfig.readPhoneId(context)));

            // the status object's fields are hidden names (read as ""), so the answer is handled as a server error
            server.answer("{\"\":{\"\":1}}");
            AtomicReference<VolleyError> failed = new AtomicReference<>();
            RequestQueueFactory.getRequestQueue(context).add(new ServerJsonRequest(server.address() + "server",
                    ApiConfig.buildCommonParams(context), response -> {
            }, failed::set));
            LocalServer.await(() -> failed.get() != null);
            assertTrue(failed.get() instanceof CommonServerError);
            assertTrue(server.request("/server").contains(ApiConfig.readPhoneId(context)));
        }
    }

    @Test
    public void serverErrorAnswersReachTheErrorListeners() throws Exception {
        Context context = AppContextHolder.getContext();
        List<VolleyError> errors = new CopyOnWriteArrayList<>();
        RequestQueue queue = RequestQueueFactory.getRequestQueue(context);
        try (LocalServer server = new LocalServer()) {
            // status and error code are read under the same hidden name: code 4 is an error whose message is also toasted
            server.answer("{\"\":{\"\":4}}");
            queue.add(new ServerJsonRequest(server.address() + "a", null, response -> {
            }, errors::add));
            LocalServer.await(() -> errors.size() == 1);
            assertTrue(errors.get(0) instanceof CommonServerError);
            assertEquals("4", errors.get(0).getMessage());
            assertEquals("4", ShadowToast.getTextOfLatestToast());
            // an answer without the status object, or no JSON at all, is a parse error
            server.answer("{}");
            queue.add(new ServerJsonRequest(server.address() + "b", null, response -> {
            }, errors::add));
            LocalServer.await(() -> errors.size() == 2);
            server.answer("<html>");
            queue.add(new ServerJsonRequest(server.address() + "c", null, response -> {
            }, errors::add));
            LocalServer.await(() -> errors.size() == 3);
            assertTrue(errors.get(1) instanceof ParseError && errors.get(2) instanceof ParseError);

            // over NetClient a failing status, or an answer that is not JSON, hands the answer on as the error's message;
            // a caller body that is not JSON is dropped and the common parameters still go
            server.answer(500, "busy");
            JsonRequester.getInstance().postJson(server.address() + "d", "not json", response -> {
            }, errors::add);
            LocalServer.await(() -> errors.size() == 4);
            assertEquals("busy", errors.get(3).getMessage());
            assertTrue(server.request("/d").contains(ApiConfig.readPhoneId(context)));
            server.answer(200, "busy");
            new SignedJsonRequest().sendSigned("e", new JSONObject(), response -> {
            }, errors::add);
            LocalServer.await(() -> errors.size() == 5);
            assertEquals("busy", errors.get(4).getMessage());

            // the OSS upload reads an error answer as its temporary keys: one that is not JSON ends the upload as failed
            server.answer(500, "busy");
            List<Boolean> uploaded = new CopyOnWriteArrayList<>();
            OssUploader.getInstance().upload("key", "file", uploaded::add);
            LocalServer.await(() -> !uploaded.isEmpty());
            assertEquals(Collections.singletonList(false), uploaded);
        }
    }
}
