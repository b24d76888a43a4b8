/*
 * Builds signed POST requests whose business payload is encrypted and Base64-encoded before it is
 * placed into the common parameters. A caller gets the lazily created singleton and calls
 * postEncoded or postWithTimeout. Each one builds the URL from ApiConfig and this class's service
 * name, stores the encodeBody result in the common params, wraps them with buildRequestBody and
 * queues a ServerJsonRequest on the inherited request queue. postEncoded also writes the A/B test
 * group into the caller's JSON before encoding, while postWithTimeout limits the request to a
 * single 5-second attempt.
 */
package com.syvetor.main.api;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.CryptoUtils;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class EncodedRequest extends BaseNetRequest {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile EncodedRequest instance;

    /**
     * Passes the application context to BaseNetRequest, which supplies the context and
     * requestQueue fields used below.
     */
    private EncodedRequest() {
        super(AppContextHolder.getContext());
    }

    /**
     * Mutates the caller's JSONObject by adding client id, phone id and current time in
     * milliseconds, then encrypts the serialized JSON with CryptoUtils mode 3 and Base64-encodes
     * the result.
     */
    private String encodeBody(JSONObject body) {
        try{
            // 附加服务端需要的上下文字段
            body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.CLIENT_ID);
            body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ApiConfig.readPhoneId(context));
            body.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            // 使用 CryptoUtils 进行字节级加密
            byte[] plainBytes = body.toString().getBytes();
            int mode = 3;
            byte[] encrypted = CryptoUtils.encrypt(plainBytes, mode);
            // 使用 android.util.Base64，传输为 Base64 文本（NO_WRAP）
            return new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in the puts, the encryption or the encoding lands here, so callers never
            // see an exception from this method.
            e.printStackTrace();
        }
        // Fallback sends the unencrypted JSON text, including whichever context fields were added
        // before the failure.
        return body.toString();
    }

    public static EncodedRequest getInstance() {
        if (instance == null) {
            synchronized (EncodedRequest.class) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new EncodedRequest();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle postEncoded(JSONObject JsonData,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) throws Exception {
        // 标准 URL + 签名
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        // 公共参数，并放入加密后的业务数据
        JSONObject private_info = ApiConfig.buildCommonParams(context);
        int abtestGroup = AbTestManager.getInstance().getGroupId();
        // The group id must be added before encodeBody so that it is encrypted along with the
        // business data; the caller's object keeps this field afterwards.
        JsonData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), abtestGroup);
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), encodeBody(JsonData));

        JSONObject body = ApiConfig.buildRequestBody(private_info, DebugConfig.isDebug());

        ServerJsonRequest req = new ServerJsonRequest(url, body, listener, errorListener);
        req.setShouldCache(true);
        requestQueue.add(req);
        return RequestHandle.wrap(req);
    }

    /**
     * 与 postEncoded 类似（不附加 AB 分组），但禁止重连、限制超时时间（5s）
     */
    public RequestHandle postWithTimeout(JSONObject JsonData,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject private_info = ApiConfig.buildCommonParams(context);
        // Same as postEncoded except that no A/B group is added, so the encrypted payload carries
        // only the caller's fields plus the three context fields.
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), encodeBody(JsonData));
        JSONObject body = ApiConfig.buildRequestBody(private_info, DebugConfig.isDebug());

        ServerJsonRequest req = new ServerJsonRequest(url, body, listener, errorListener);
        req.setShouldCache(true);
        // 超时 5 秒，不重试
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        requestQueue.add(req);
        return RequestHandle.wrap(req);
    }

}
