package com.syvetor.basis.componentprovider.main;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.constants.AppConfig;

import org.json.JSONObject;

/**
 * Fallback for a main service that keeps no data of its own: the build's own values, no audit or
 * natural-user state, and a pending exit goes ahead at once.
 */
public class EmptyMainBusinessService {

    public boolean isAuditMode() {
        return false;
    }

    public boolean isNaturalUser() {
        return false;
    }

    public String getProductId() {
        return AppConfig.PRODUCT_ID;
    }

    public String getAppName() {
        return AppConfig.appName;
    }

    public String getChannel() {
        return AppConfig.CHANNEL;
    }

    public String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public void handleRewardInfo(JSONObject json) {
    }

    public void handleUserInfo(JSONObject json) {
    }

    public void handleTaskInfo(JSONObject json) {
    }

    public void handleConfigInfo(JSONObject json) {
    }

    public void checkBeforeExit(Activity activity, Runnable callback) {
        callback.run();
    }
}
