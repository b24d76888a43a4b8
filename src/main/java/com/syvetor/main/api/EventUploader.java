/*
 * Sends one event as a signed POST request. The URL comes from ApiConfig with this class's service
 * name. The event's event and value fields are added in plain form to the common parameters and
 * wrapped by buildRequestBody, and a ServerJsonRequest is queued on the inherited request queue.
 * EventReporter relies on the listeners passed here to decide whether the event is recorded as
 * reported.
 */
package com.syvetor.main.api;

import com.android.volley.Response;
import com.syvetor.basis.model.EventPair;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 事件上报器
 * 负责将单次事件参数上传到服务端。
 */
public class EventUploader extends BaseNetRequest {

    private static volatile EventUploader instance;

    /**
     * Protected rather than private, yet getInstance always creates a plain EventUploader.
     */
    protected EventUploader() {
        super(AppContextHolder.getContext());
    }

    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                // Double-checked locking on the class object; the volatile field makes the
                // published instance visible to other threads.
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 上传单条事件
     * @param eventBean 事件实体，需包含 event 与 value
     * @param listener  成功回调
     * @param errorListener 失败回调
     */
    public RequestHandle uploadEvent(EventPair eventBean,
                                     Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) throws Exception {
        // 签名URL
        String originUrl = ApiConfig.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        // 公共参数，加入事件字段
        JSONObject private_info = ApiConfig.buildCommonParams(context);
        // Unlike EncodedRequest, the event fields are sent unencrypted among the common
        // parameters.
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventBean.event);
        private_info.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventBean.value);

        JSONObject postBody = ApiConfig.buildRequestBody(private_info, DebugConfig.isDebug());

        ServerJsonRequest request = new ServerJsonRequest(originUrl, postBody, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        // The request is already queued when the handle is returned; the outcome arrives only
        // through the two listeners.
        return RequestHandle.wrap(request);
    }
}
