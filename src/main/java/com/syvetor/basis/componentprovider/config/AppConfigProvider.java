/*
 * Sends a Volley request for the common app config. On success it stores the response in
 * AppConfigCache and reports true; on error it reports false. load sends the same request and
 * ignores the result.
 */
package com.syvetor.basis.componentprovider.config;

import android.content.Context;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.RequestQueueFactory;
import com.syvetor.basis.net.ServerJsonRequest;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;

public class AppConfigProvider implements IConfigProvider {

    @Override
    public void load() {
        requestAppConfig(loaded -> {
        });
    }

    @Override
    public void requestAppConfig(Callback<Boolean> callback) {
        Context context = AppContextHolder.getContext();
        // The debug flag picks the base URL and also goes into building the request body.
        boolean debug = DebugConfig.isDebug();
        ServerJsonRequest request = new ServerJsonRequest(ApiConfig.getBaseUrl(debug),
                ApiConfig.buildRequestBody(ApiConfig.buildCommonParams(context), debug),
                response -> {
                    // The cache is written before the callback runs, so a callback that reads the
                    // cache sees the new response.
                    AppConfigCache.getInstance().setAppCommonInfo(response);
                    callback.onResult(true);
                },
                error -> callback.onResult(false));
        // The request goes onto the shared queue for the context and completes asynchronously on
        // that queue.
        RequestQueueFactory.getRequestQueue(context).add(request);
    }

    @Override
    public boolean isPageStackReportEnabled() {
        return AbTestManager.getInstance().isReportEnabled();
    }
}
