/*
 * Posts JSON data to an endpoint of this request's service. Before sending, a signed header object
 * is stored into the caller's data under a fixed key, and the URL and body are built according to
 * debug mode.
 */
package com.syvetor.basis.request;

import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 发送带签名头的 JSON 请求
 */
public class SignedJsonRequest extends BaseNetRequest {

    public SignedJsonRequest() {
        super(AppContextHolder.getContext());
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 发起签名请求：把签名头放入业务数据，签名后发送
     *
     * @param endpoint      接口地址
     * @param data          业务数据
     * @param listener      成功回调
     * @param errorListener 错误回调
     */
    public void sendSigned(String endpoint, JSONObject data,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(
                ApiConfig.getBaseUrl(DebugConfig.isDebug()), endpoint, getServiceName(), DebugConfig.isDebug());
        JSONObject header = ApiConfig.createSignedHeader(this.fallbackSecret, true);
        try {
            // This changes the caller's data object. If a JSONException occurs it is ignored, and
            // the request is still sent without the header.
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), header);
        } catch (org.json.JSONException ignored) {
        }
        NetClient.post(url, ApiConfig.buildRequestBody(data, DebugConfig.isDebug()), listener, errorListener);
    }
}
