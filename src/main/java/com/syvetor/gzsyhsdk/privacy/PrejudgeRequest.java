/*
 * Sends the prejudge POST and turns its JSON reply into success or error callbacks.
 * requestPrejudge waits for a flag from the common provider, then checks a cached remote-config
 * flag. When that flag is set, a locally built reply is delivered at once and the request still
 * runs with no listeners; otherwise handleResponse runs the request and forwards the result.
 * postPrejudgeRequest builds the URL and common parameters, adds the device id and posts through
 * NetClient.
 */
package com.syvetor.gzsyhsdk.privacy;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.init.RemoteConfigLoader;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预判请求
 */
public class PrejudgeRequest extends BaseNetRequest {

    private final MMKV mmkvStore;
    /**
     * Loaded from the store at construction, defaulting to 0 when nothing has been saved.
     */
    private long lastRequestTime;


    protected PrejudgeRequest() {
        super(AppContextHolder.getContext());
        mmkvStore = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        lastRequestTime = mmkvStore.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0L);
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * The nested object under the checked key goes to listener unless its boolean flag is true; in
     * that case errorListener gets a VolleyError. A missing key or a non-object value also ends in
     * errorListener. Network failures skip this lambda and reach errorListener directly. Either
     * listener may be null.
     */
    private void handleResponse(Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        postPrejudgeRequest(prejudgeRes -> {
            if (prejudgeRes.has(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                JSONObject cfgObj = prejudgeRes.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (cfgObj != null) {
                    // A true flag turns the reply into an error even though a config object came
                    // back.
                    if (cfgObj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false)) {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(new VolleyError(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        }
                        return;
                    }
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String dbg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + prejudgeRes;
                    if (listener != null) {
                        listener.onResponse(cfgObj);
                    }
                    return;
                }
            }
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        }, errorListener);

    }


    public void requestPrejudge(Response.Listener<JSONObject> responseListener,
                                Response.ErrorListener errorListener) {
        // Everything below runs inside the provider's callback, so nothing is sent until
        // requestFlag answers.
        ComponentManager.Companion.getInstance().getCommonProvider().requestFlag(isActive -> {
            Boolean cachedPrejudge = RemoteConfigLoader.loadCachedFlag();
            // A null cached flag counts as false and takes the network path.
            if (cachedPrejudge != null && cachedPrejudge) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                try {
                    JSONObject prejudgeCache = new JSONObject();
                    prejudgeCache.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    prejudgeCache.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // The listener is served from the local object first. handleResponse(null,
                    // null) still fires the request, but its outcome reaches no one.
                    responseListener.onResponse(prejudgeCache);
                    handleResponse(null, null);
                } catch (Exception e) {
                    handleResponse(responseListener, errorListener);
                }
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                handleResponse(responseListener, errorListener);
            }
        });
    }


    /**
     * 发送预判请求
     */
    public Call postPrejudgeRequest(Response.Listener<JSONObject> responseListener,
                                    Response.ErrorListener errorListener) {
        // The debug flag selects the base URL and is also passed into buildUrl and
        // buildRequestBody. The returned Call comes straight from NetClient.post.
        String urlPrejudge = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug
                ()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        // 基础信息
        JSONObject base = ApiConfig.buildCommonParams(AppContextHolder.getContext());
        try {
            // A JSONException while adding the device id is swallowed, so the request is still
            // sent with only the common parameters.
            base.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), GZSyhManager.Companion.getInstance().fetchDid());
        } catch (JSONException e) {

        }
        // 加密base
        return NetClient.post(urlPrejudge, ApiConfig.buildRequestBody(base, DebugConfig.isDebug()), responseListener, errorListener);
    }


}
