/*
 * Sends JSON POST requests through one shared instance. Each call starts from the app-wide common
 * parameters, copies the caller's top-level JSON fields over them, and hands the merged object to
 * NetClient.post along with both listeners. The request queue is fetched once, when the instance
 * is built.
 */
package com.syvetor.basis.net.request;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.net.RequestQueueFactory;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

public class JsonRequester {

    /**
     * The instance is built when the class loads, so the constructor reads AppContextHolder's
     * context at that moment.
     */
    private static final JsonRequester instance = new JsonRequester();
    protected RequestQueue requestQueue;

    protected JsonRequester() {
        requestQueue = RequestQueueFactory.getRequestQueue(AppContextHolder.getContext());
    }

    public static JsonRequester getInstance() {
        return instance;
    }

    public Call postJson(final String url,
                         final String requestBody,
                         final Response.Listener<JSONObject> listener,
                         final Response.ErrorListener errorListener
    ) throws Exception {
        JSONObject commonParams = ApiConfig.buildCommonParams(AppContextHolder.getContext());
        // Merge the caller's JSON fields into the common parameters; invalid JSON is ignored
        try {
            JSONObject jsonObject = new JSONObject(requestBody);
            Iterator iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Caller keys replace common keys of the same name. For example, common {a:1,b:2}
                // merged with the body {b:3} gives {a:1,b:3}.
                commonParams.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
        }
        // The returned Call gives the caller a handle to the request it started.
        return NetClient.post(url, ApiConfig.buildRequestBody(commonParams, DebugConfig.isDebug()), listener, errorListener);
    }
}
