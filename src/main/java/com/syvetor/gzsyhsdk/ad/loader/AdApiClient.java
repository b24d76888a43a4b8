/*
 * Sends ad requests to the backend through one shared client instance. Each call builds a URL from
 * the debug-dependent base URL and this client's service name, then starts from the common
 * parameters of the app context. It adds its own fields and posts the encoded body. Results arrive
 * through the Volley-style listeners, and the returned OkHttp Call can be cancelled by the caller.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import com.android.volley.Response;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.NetClient;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口子类：实现具体的上传与拉取
 */
public class AdApiClient extends BaseNetRequest {

    /**
     * INSTANCE is created on the first getInstance call, under the JVM's class-initialization
     * lock, and the private constructor is called nowhere else, so only one client exists.
     */
    private static class InstanceHolder {
        private static final AdApiClient INSTANCE = new AdApiClient();
    }

    public static AdApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    /**
     * Posts only the common parameters, with no ad-specific fields; the debug flag picks the base
     * URL and is also passed to buildUrl and buildRequestBody.
     */
    public Call requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String baseUrl = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        JSONObject requestData = ApiConfig.buildCommonParams(AppContextHolder.getContext());

        return NetClient.post(baseUrl, ApiConfig.buildRequestBody(requestData, DebugConfig.isDebug()), listener, errorListener);
    }

    /**
     * 上传广告平台、代码位与eCPM信息
     * 
     * @param adPlatform 广告平台标识
     * @param codeId 广告代码位ID
     * @param ecpm eCPM值
     * @param listener 请求成功回调
     * @param errorListener 请求失败回调
     * @return Call对象
     */
    public Call uploadAdEcpm(String adPlatform, String codeId, String ecpm,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // 构建请求URL
        String baseUrl = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        // 构建请求数据
        JSONObject requestData = ApiConfig.buildCommonParams(AppContextHolder.getContext());
        // If any put throws, the later puts are skipped and the request is still posted with the
        // fields added so far.
        try {
            // 添加广告相关参数
            requestData.put(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), adPlatform);
            requestData.put(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), codeId);
            requestData.put(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), ecpm);
        } catch (JSONException e) {
            // 忽略JSON构建异常
        }

        return NetClient.post(baseUrl, ApiConfig.buildRequestBody(requestData, DebugConfig.isDebug()), listener, errorListener);
    }

    /**
     * The app context is read at the moment the holder creates the instance, so AppContextHolder
     * has to hold it before the first getInstance call.
     */
    private AdApiClient() {
        super(AppContextHolder.getContext());
    }
}
