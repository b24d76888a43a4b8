/*
 * Uploads one MatchInfo as a signed POST request. Its isMatch, owner and testName fields are added
 * in plain form to the common parameters, which buildRequestBody wraps. The request goes to the
 * URL built from this class's service name on the shared request queue. Callers use the singleton
 * and receive the server's JSON or the error through the listeners they pass.
 */
package com.syvetor.main.api;

import com.android.volley.Response;
import com.syvetor.basis.model.MatchInfo;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 用户测试信息上传器
 */
public class UserTestUploader extends BaseNetRequest {

    private static volatile UserTestUploader instance;

    /**
     * Hands the application context to BaseNetRequest, which provides the context and requestQueue
     * used in uploadUserTest.
     */
    protected UserTestUploader() {
        super(AppContextHolder.getContext());
    }

    public static UserTestUploader getInstance() {
        if (instance == null) {
            synchronized (UserTestUploader.class) {
                if (instance == null) {
                    instance = new UserTestUploader();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        // Feeds ApiConfig.buildUrl, so this value selects the endpoint this uploader posts to.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 上传用户测试信息。
     * @param userTestUploadBean 包含 isMatch、owner 与 testName
     * @param listener 请求成功回调
     * @param errorListener 请求失败回调
     * @return 请求句柄
     */
    public RequestHandle uploadUserTest(com.syvetor.basis.model.MatchInfo userTestUploadBean,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) throws Exception {
        // 1. 构建带签名的URL
        String originUrl = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        // 2. 构建业务参数
        JSONObject private_info = ApiConfig.buildCommonParams(context);
        // All three fields are put in before buildRequestBody is called; a field added afterwards
        // would not reach the request body.
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userTestUploadBean.isMatch);
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userTestUploadBean.owner);
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userTestUploadBean.testName);

        // 3. 构建请求体
        JSONObject postBody = ApiConfig.buildRequestBody(private_info, DebugConfig.isDebug());

        // 4. 创建并添加请求
        ServerJsonRequest request = new ServerJsonRequest(originUrl, postBody, listener, errorListener);
        // The request is marked cacheable just as in the other uploaders.
        request.setShouldCache(true);
        requestQueue.add(request);
        // Exceptions from building the URL or putting the fields propagate before anything is
        // queued.
        return RequestHandle.wrap(request);
    }
}
