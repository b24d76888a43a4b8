/*
 * Builds and sends the JSON POST requests used by the login and account flows. Each request method
 * builds a URL with ApiConfig.buildUrl, starts from ApiConfig.buildCommonParams, adds its own
 * fields, and passes the body through ApiConfig.buildRequestBody. It then either queues a
 * cacheable ServerJsonRequest on the inherited requestQueue and returns a RequestHandle, or, in
 * postSignedRequest, posts through NetClient and returns the OkHttp Call. Two URL forms appear:
 * one from getBaseUrl, and one from the ApiConfig host, a path and getServiceName. The debug flag
 * is read again on every call, and one shared instance serves all callers.
 */
package com.syvetor.account.login2;

import android.text.TextUtils;

import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequestManager extends BaseNetRequest {

    /**
     * Shared instance, created lazily by getInstance and kept from then on; all reads and writes
     * go through the synchronized getter.
     */
    private static AuthRequestManager instance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot build two
     * instances.
     */
    public static synchronized AuthRequestManager getInstance() {
        if (instance == null) {
            instance = new AuthRequestManager();
        }
        return instance;
    }


    /**
     * Hands the application context from AppContextHolder to BaseNetRequest, which supplies the
     * context and requestQueue used by the request methods; callers are expected to go through
     * getInstance.
     */
    protected AuthRequestManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Decrypted value passed as the second argument of the three-argument buildUrl form used by
     * requestBase, requestDefault, requestWithNickname, requestWeixinProfile and
     * requestAlipayLogin.
     */
    protected String getBaseUrl() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Decrypted value used as the last path argument of the four-argument buildUrl form, after the
     * ApiConfig host and a decrypted path.
     */
    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Builds the same URL and body as requestSigned, but sends them through NetClient.post instead
     * of the Volley queue, so no cache flag is set and the result is an OkHttp Call.
     */
    public Call postSignedRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(AppContextHolder.getContext());
        // buildRequestBody returns the object that is sent, so every extra field must be put
        // before this step or it will be missing from the request.
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        Call call = NetClient.post(url, body, listener, errorListener);
        return call;
    }

    /**
     * Sends only the common parameters to the getBaseUrl endpoint; the URL and body it builds are
     * the same as those built by requestDefault.
     */
    public RequestHandle requestBase(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        // Marks the request as cacheable in Volley, so a repeated identical request may be
        // answered from the queue's cache.
        request.setShouldCache(true);
        requestQueue.add(request);
        // Callers keep the returned handle to refer to the queued request later.
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestDefault(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Adds only the nickname from the bean; a null login throws NullPointerException before
     * anything is queued.
     */
    public RequestHandle requestWithNickname(WeixinLoginBean login, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), login.nickname);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Copies seven bean fields into the body under decrypted keys; with org.json, a field that is
     * null removes that key instead of sending a null value.
     */
    public RequestHandle requestWeixinProfile(WeixinLoginBean resp, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);

        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.accessToken);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.errorCode);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.city);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.nickname);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.openId);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.headImgUrl);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), resp.userId);

        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Same URL as postSignedRequest, but queued through Volley with caching enabled.
     */
    public RequestHandle requestSigned(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestStrategy(int strategyId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        // The caller's id is sent as given, even zero or negative, unlike requestSessionInfo,
        // which drops ids that are not positive.
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), strategyId);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    /**
     * Sends the Alipay open id and user id from the bean; a null authBean throws before the
     * request is built.
     */
    public RequestHandle requestAlipayLogin(AlipayAuthBean authBean, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), authBean.aliOpenId);
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), authBean.aliUserId);
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());
        ServerJsonRequest request = new ServerJsonRequest(url, body, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestSessionInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Captured as final so the anonymous listener below can copy the same host into the
        // response.
        final String host = ApiConfig.getBaseUrl(DebugConfig.isDebug());
        String url = ApiConfig.buildUrl(host, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject body = ApiConfig.buildCommonParams(context);

        int strategyId = AbTestManager.getInstance().getStrategyId();
        // Only positive ids are sent; for example, an id of 0 or -1 leaves the key out of the
        // body.
        if (strategyId > 0) {
            body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), strategyId);
        }
        String userId = ComponentManager.Companion.getInstance().getAccountProvider().getUserId();
        // Skips the user id when it is null or empty, so a signed-out user sends no id field.
        if(!TextUtils.isEmpty(userId)){
            body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userId);
        }
        // The test group is always sent, unlike the two conditional fields above.
        body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup());
        body = ApiConfig.buildRequestBody(body, DebugConfig.isDebug());

        // Only the success path is wrapped; errorListener receives errors unchanged.
        ServerJsonRequest request = new ServerJsonRequest(url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 将请求所用的 host 写入响应
                try { response.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), host); } catch (JSONException e) {}
                // The caller's listener gets the same response object with the host added; a
                // failed put is swallowed, so the callback still runs.
                listener.onResponse(response);
            }
        }, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }


}
