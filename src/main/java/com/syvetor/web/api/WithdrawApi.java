/*
 * Builds and sends a withdrawal request over Volley through one lazily created instance per
 * process. requestWithdraw gets a URL from ApiConfig and getServiceName and adds the caller's
 * three values to the common parameters. It then queues a JSON-mode ServerJsonRequest on the
 * inherited requestQueue and returns a handle that wraps it, while the result arrives later on the
 * given listeners.
 */
package com.syvetor.web.api;

import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class WithdrawApi extends BaseNetRequest {

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile WithdrawApi instance;

    private WithdrawApi() {
        super(AppContextHolder.getContext());
    }

    public static WithdrawApi getInstance() {
        if (instance == null) {
            synchronized (WithdrawApi.class) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new WithdrawApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle requestWithdraw(String withdrawId, String withdrawType, int accountType,
                                     Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject params = ApiConfig.buildCommonParams(this.context);
        // JSONObject.put replaces any existing key, so a caller value overrides a common parameter
        // that has the same name. A JSONException from put leaves through the throws clause.
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), withdrawId);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), withdrawType);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), accountType);
        ServerJsonRequest request = new ServerJsonRequest(url, ApiConfig.buildRequestBody(params, DebugConfig.isDebug()), listener, errorListener);
        request.setJsonMode(true);
        // Queuing is asynchronous: the method returns before any response or error reaches the
        // listeners.
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }
}
