/*
 * Posts a request for one service and hands the JSON reply or the error to the caller's Volley
 * listeners. NetClient.post receives a URL and a body from ApiConfig, which combines decrypted
 * strings, the app's common parameters and the debug flag.
 */
package com.syvetor.basis.oss;

import android.content.Context;

import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class ApiRequest extends BaseNetRequest {

    protected ApiRequest(final Context context) {
        super(context);
    }

    /**
     * sendRequest reads the service name through this method, so a subclass that overrides it
     * changes the target URL.
     */
    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public void sendRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        NetClient.post(ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(),
                DebugConfig.isDebug()), ApiConfig.buildRequestBody(ApiConfig.buildCommonParams(context), DebugConfig.isDebug()),
                listener, errorListener);
    }
}
