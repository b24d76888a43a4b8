/*
 * Singleton JSON callback that ignores the payload it receives and records a home-page analytics
 * event each time a result arrives.
 */
package com.syvetor.hongbao.web;

import com.syvetor.basis.componentprovider.web.callback.JsonCallback;
import com.syvetor.hongbao.analytics.Analytics;

import org.json.JSONObject;

public class HBCallbackHandler implements JsonCallback {

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so exactly one
     * instance is created lazily.
     */
    private static class InstanceHolder {
        private static final HBCallbackHandler instance = new HBCallbackHandler();
    }

    public static HBCallbackHandler getInstance() {
        return InstanceHolder.instance;
    }

    private HBCallbackHandler() {
    }


    @Override
    public void onResult(JSONObject jsonObject) {
        // The JSON payload is not read.
        Analytics.reportHomePage();
    }
}
