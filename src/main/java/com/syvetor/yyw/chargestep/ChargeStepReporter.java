/*
 * Sends charging-step reports and a charging-time sync request to the server through a single
 * app-wide instance built on the application context. Both methods build a URL from the
 * debug-dependent base, add the common parameters and wrap them in a JSON request body. They then
 * queue the request and return a handle to it. reportStep also stamps the time, packs the step
 * counts into a JSON payload and adds that payload encrypted with the cached user's key.
 */
package com.syvetor.yyw.chargestep;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.CipherUtils;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.yyw.chargestep.upload.StepUploadRecord;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class ChargeStepReporter extends BaseNetRequest {

    protected ChargeStepReporter() {
        super(AppContextHolder.getContext());
    }

    private static final ChargeStepReporter instance = new ChargeStepReporter();

    public static ChargeStepReporter getInstance() {
        return instance;
    }

    @Override
    protected String getServiceName() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle reportStep(long currStep, long totalStep, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());

        JSONObject params = ApiConfig.buildCommonParams(context);
        // The same timestamp goes into the parameters, the step record, the payload and the
        // encryption call, so all of them agree exactly.
        long reportTimeMillis = System.currentTimeMillis();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportTimeMillis);

        JSONObject stepInfoJson = new JSONObject();
        StepUploadRecord stepRecord = new StepUploadRecord();

        stepRecord.currentStep = currStep;
        stepRecord.totalStep = totalStep;
        stepRecord.uploadStepTime = reportTimeMillis;
        stepInfoJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currStep);
        stepInfoJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportTimeMillis);
        // The payload carries the current step and time directly. It also carries the whole
        // record, total included, as a nested JSON string.
        stepInfoJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSON.toJSONString(stepRecord));

        UserInfo userInfo = ComponentManager.Companion.getInstance().getAccountProvider().getCachedUserInfo();

        // the step data is only sent encrypted with the logged-in user's key
        if (userInfo != null) {
            // The timestamp string is passed as the cipher's third argument. When no user is
            // cached, this parameter is left out but the request is still sent.
            String values = CipherUtils.encrypt(stepInfoJson.toString(), userInfo.encryptKey, String.valueOf(reportTimeMillis));
            params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), values);
        }

        ServerJsonRequest request = new ServerJsonRequest(url, ApiConfig.buildRequestBody(params, DebugConfig.isDebug()), listener, errorListener);
        request.setJsonMode(true);
        // Adding to the inherited queue sends the request asynchronously, and results arrive only
        // through the listeners.
        requestQueue.add(request);

        return RequestHandle.wrap(request);
    }

    /**
     * Sends only the common parameters to a different endpoint of the same service. Handling the
     * response is left to the caller's listeners.
     */
    public RequestHandle syncChargingTime(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = ApiConfig.buildUrl(ApiConfig.getBaseUrl(DebugConfig.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getServiceName(), DebugConfig.isDebug());
        JSONObject params = ApiConfig.buildCommonParams(context);
        ServerJsonRequest request = new ServerJsonRequest(url, ApiConfig.buildRequestBody(params, DebugConfig.isDebug()), listener, errorListener);
        request.setJsonMode(true);
        requestQueue.add(request);

        return RequestHandle.wrap(request);
    }
}
