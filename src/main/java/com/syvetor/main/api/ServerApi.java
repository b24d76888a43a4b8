/*
 * Posts a start-time report and an app-info request to the server as uncached JSON requests on the
 * inherited request queue. One lazily created instance serves all callers. Each public call builds
 * the common params, adds its own fields, and goes through post, which builds the URL from the
 * path, the service name and the debug flag. Paths, field names and the service name all come from
 * StringDecryptor.
 */
package com.syvetor.main.api;

import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 使用时长上报与应用信息请求
 */
public class ServerApi extends BaseNetRequest {

    /**
     * volatile so the double-checked getInstance hands every thread a fully constructed instance.
     */
    private static volatile ServerApi instance;

    protected ServerApi() {
        super(AppContextHolder.getContext());
    }

    public static ServerApi getInstance() {
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle reportLaunchTime(boolean activeToday, int seconds,
                                          Response.Listener<JSONObject> listener,
                                          Response.ErrorListener errorListener) throws Exception {
        // Starts from the common params; the two puts add activeToday and seconds, and a failing
        // put throws JSONException through the declared throws Exception.
        JSONObject params = ApiConfig.buildCommonParams(context);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activeToday);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), seconds);
        return post(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params, listener, errorListener);
    }

    public RequestHandle requestAppInfo(Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) throws Exception {
        return post(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ApiConfig.buildCommonParams(context), listener, errorListener);
    }

    private RequestHandle post(String path, JSONObject params, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(path, getServiceName(), DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, ApiConfig.buildRequestBody(params, DebugConfig.isDebug()), listener, errorListener);
        // Caching is off, so each call goes to the server rather than to a stored answer.
        request.setShouldCache(false);
        requestQueue.add(request);
        // The caller gets a handle over the request already queued.
        return RequestHandle.wrap(request);
    }
}
