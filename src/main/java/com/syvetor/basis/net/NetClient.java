/*
 * Sends every request through one shared OkHttp client and turns each outcome into a Volley
 * listener call. A 2xx reply that parses as JSON goes to listener. Network failures, other
 * statuses and unparseable replies go to errorListener.
 */
package com.syvetor.basis.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 以 JSON 体发送 POST 请求, 在主线程回调; 失败时错误信息为响应内容.
 */
public class NetClient {
    /**
     * One client serves all calls, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Call post(String url, JSONObject body, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
        // the main thread and post their results through mainHandler.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read into text once, on the background thread, so both branches
                // below can use it.
                String text = response.body() != null ? response.body().string() : "";
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same path as bad JSON: a 500 reply with body
                        // "oops" yields VolleyError("oops").
                        throw new IOException(text);
                    }
                    JSONObject json = new JSONObject(text);
                    mainHandler.post(() -> listener.onResponse(json));
                } catch (Exception e) {
                    mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(text)));
                }
            }
        });
        // Returned so the caller can cancel the request; a cancelled call ends in onFailure.
        return call;
    }
}
