/*
 * Builds each report from the shared common params, signs it through ApiConfig and queues it on
 * the base class's Volley queue under the "report/" service path. A usage-time report answers its
 * own listeners, app info drops both outcomes, and the launch report passes its success or failure
 * to every registered callback.
 */
package com.syvetor.basis.componentprovider.report;

import com.android.volley.Response;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.BaseNetRequest;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报请求经 ServerJsonRequest 发往配置的服务端地址.
 */
public class ReportService extends BaseNetRequest implements IReportService {
    /**
     * The list is copy-on-write, so notifyCallbacks iterates over a snapshot. A registration from
     * another thread or from inside a callback therefore does not throw, and it does not join the
     * round already running.
     */
    private final List<Callback<Boolean>> callbacks = new CopyOnWriteArrayList<>();

    public ReportService() {
        super(AppContextHolder.getContext());
    }

    @Override
    protected String getServiceName() {
        return "report/";
    }

    /**
     * The URL is the base address plus "report/" plus name. The body wraps params with a timestamp
     * and a sign, and the debug flag is read again on every call.
     */
    private void send(String name, JSONObject params, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        String url = ApiConfig.buildUrl(getServiceName(), name, DebugConfig.isDebug());
        requestQueue.add(new ServerJsonRequest(url, ApiConfig.buildRequestBody(params, DebugConfig.isDebug()),
                listener, errorListener));
    }

    @Override
    public void reportUsageTime(boolean today, int seconds, Map<String, String> extras,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        JSONObject params = ApiConfig.buildCommonParams(context);
        try {
            params.put("today", today);
            params.put("seconds", seconds);
            // Extras are written last, so they overwrite fields of the same name: an extra
            // "seconds" mapped to "5" replaces the int with the string "5". extras must not be
            // null.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        // The JSON reply reaches the caller as its text.
        send("usageTime", params, response -> listener.onResponse(response.toString()), errorListener);
    }

    @Override
    public void openApp() {
        // Each launch report notifies every registered callback exactly once, with true on a
        // response and false on an error.
        send("openApp", ApiConfig.buildCommonParams(context), response -> notifyCallbacks(true),
                error -> notifyCallbacks(false));
    }

    @Override
    public void appInfo() {
        send("appInfo", ApiConfig.buildCommonParams(context), response -> {
        }, error -> {
        });
    }

    @Override
    public void registerCallback(Callback<Boolean> callback) {
        // Callbacks are never removed, and adding the same callback twice makes it fire twice.
        callbacks.add(callback);
    }

    private void notifyCallbacks(boolean success) {
        for (Callback<Boolean> callback : callbacks) {
            callback.onResult(success);
        }
    }
}
