/*
 * Volley JSON request that parses the reply and checks a nested status object before choosing the
 * success or error listener. parseNetworkResponse turns any unparsable body into a ParseError.
 * deliverResponse then reads a status code and an error code, and only the pair (STATUS_OK, 0)
 * reaches the listener. Every other pair goes through buildServerError, which may show a toast and
 * records the reply with CrashReporter2. The url and body saved at construction feed debug logs
 * and crash records.
 */
package com.syvetor.basis.net;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvetor.basis.crashreport.CrashReporter2;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.basis.utils.ApiLogger;
import com.syvetor.basis.utils.AppContextHolder;
import com.blankj.utilcode.util.ConvertUtils;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonRequest extends JsonObjectRequest {

    /**
     * Marks a reply as successful when the error code is also 0.
     */
    public static final int STATUS_OK = 1;

    private String url;

    /**
     * Never null, because both constructors put an empty JSON object's text in place of a null
     * body.
     */
    private String requestBody;

    private boolean jsonMode = false;

    public ServerJsonRequest(int method, String url, JSONObject jsonRequest,
                             Listener<JSONObject> listener,
                             ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        this.requestBody = jsonRequest != null ? jsonRequest.toString() : new JSONObject().toString();
        initRetryPolicy();
    }

    public ServerJsonRequest(String url, JSONObject jsonRequest,
                             Listener<JSONObject> listener, ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.url = url;
        if (jsonRequest == null) {
            jsonRequest = new JSONObject();
        }
        this.requestBody = jsonRequest.toString();
        ApiLogger.log(jsonRequest.toString());
        initRetryPolicy();
    }

    private void initRetryPolicy() {
        // Uses a 10-second timeout, zero retries and a backoff multiplier of 0. A slow or failed
        // call therefore fails once after about 10 s and is not resent.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
    }
    
    @Override
    public String getBodyContentType() {
        // A StringDecryptor string followed by the parameter encoding, which Volley defaults to
        // UTF-8.
        if (jsonMode) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getParamsEncoding();
        } else {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getParamsEncoding();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception here, including invalid JSON or an empty body, becomes a ParseError,
            // so deliverResponse only receives parsed objects.
            String dataString = ConvertUtils.bytes2String(response.data);
            JSONObject jsonObject = new JSONObject(dataString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            ApiLogger.log(response.toString());
            if (DebugConfig.isDebug()) {
                String logText = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    url,
                    requestBody,
                    response.toString());
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logLine = "\n".concat(logText);
            }
            
            // getJSONObject throws when the status object is missing, and the catch below turns
            // that into a ParseError. The two inner fields use optInt, so absent fields read as 0.
            JSONObject statusJsonObj = response.getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int statusCode = statusJsonObj.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int errCode = statusJsonObj.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);

            // Example: status 1 with error code 0 reaches the listener. Status 1 with error code
            // 7, or status 0, goes to the error listener.
            if (statusCode == STATUS_OK && errCode == 0) {
                super.deliverResponse(response);
            } else {
                CommonServerError e = buildServerError(url, requestBody, response, statusJsonObj,
                    statusCode);
                // Calls the parent's deliverError directly, so this class's debug logging override
                // is skipped for server errors.
                super.deliverError(e);
            }
            if (DebugConfig.isDebug()) {
                int responseTime = response.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Only values above 500 are logged. A missing field reads as 0 and is never
                // logged.
                if (responseTime > 500) {
                    Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + responseTime + "   " + getUrl());
                }
            }
            // Runs for every parsed reply. Failed replies therefore reach CrashReporter2 twice,
            // since recordServerError already ran.
            CrashReporter2.getInstance().recordResponse(url, requestBody, response);
        } catch (JSONException e) {
            e.printStackTrace();
            super.deliverError(new ParseError(e));
        }
    }

    /**
     * Static so other code can build the same error from a status object. statusCode is passed in,
     * while the error code and message are read from statusJsonObj with 0 and empty defaults.
     */
    public static CommonServerError buildServerError(String request, String requestBody, JSONObject response, JSONObject statusJsonObj, int statusCode) {
        int errorCode = statusJsonObj.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String message = statusJsonObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Only error code 4 shows the server message as a toast. Every other code is silent here.
        if (errorCode == 4) {
            ToastUtils.show(AppContextHolder.getContext(), message);
        }

        // The exception text is a StringDecryptor string plus the whole status object, while
        // setMessage stores only the message field.
        CommonServerError e = new CommonServerError(StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + statusJsonObj.toString());
        e.setStatus(statusCode);
        e.setErrorCode(errorCode);
        e.setMessage(message);

        if (DebugConfig.isDebug()) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(
                    new byte[]{}, new byte[]{}) + errorCode + "   " + message + "   " + request);
        }
        CrashReporter2.getInstance().recordServerError(request, requestBody, response);
        return e;
    }

    @Override
    public void deliverError(VolleyError error) {
        // The listener is told first. The debug log and CrashReporter2 record follow, and only
        // when DebugConfig.isDebug() is true.
        super.deliverError(error);
        if (DebugConfig.isDebug()) {
            String logText = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url,
                    requestBody,
                    error.toString());
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logLine = "\n".concat(logText);
            CrashReporter2.getInstance().recordRequestError(url, logText);
        }
    }

    public void setJsonMode(boolean jsonMode) {
        this.jsonMode = jsonMode;
    }

    public static ServerJsonRequest newJsonRequest(String url, JSONObject jsonRequest,
                                                   Listener<JSONObject> listener,
                                                   ErrorListener errorListener) {
        // The four-argument constructor logs the body through ApiLogger before jsonMode is set.
        ServerJsonRequest request = new ServerJsonRequest(url, jsonRequest, listener, errorListener);
        request.setJsonMode(true);
        return request;
    }
}
