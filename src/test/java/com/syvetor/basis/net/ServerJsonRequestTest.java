package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syvetor.basis.net.request.JsonRequester;
import com.syvetor.basis.request.SignedJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
