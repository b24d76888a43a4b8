/*
 * Usage-time results come back through the Volley listeners passed with each call, while launch
 * results go to callbacks registered earlier, so registration must come before openApp.
 */
package com.syvetor.basis.componentprovider.report;

import com.android.volley.Response;
import com.syvetor.basis.callback.Callback;

import java.util.Map;

/**
 * 向服务端上报使用时长、启动与应用信息.
 */
public interface IReportService {
    void reportUsageTime(boolean today, int seconds, Map<String, String> extras,
                         Response.Listener<String> listener, Response.ErrorListener errorListener);

    void openApp();

    void appInfo();

    /**
     * 启动上报返回后回调, 参数为是否成功.
     */
    void registerCallback(Callback<Boolean> callback);
}
