/*
 * Decides from the synced activation config whether the app is out of service and, if so, opens
 * the out-of-service notice page. The noticeShowing flag stops the page from being opened again
 * until setNoticeShowing clears it. The notice's title and detail text are read from the same
 * config.
 */
package com.syvetor.gzsyhsdk.app.usable;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.gzsyhsdk.activate.intercept.LogoutCallback;
import com.syvetor.gzsyhsdk.config.sync.ConfigSyncManager;
import com.syvetor.gzsyhsdk.module.operation.AppUnusableNoticeActivity;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 应用是否停止运营：依据激活下发的配置，停运时展示停运公告页
 */
public class AppUsableChecker {

    private static volatile AppUsableChecker instance;
    /**
     * Set when the notice is launched and cleared only through setNoticeShowing, so checkLogout
     * opens the notice at most once per cycle.
     */
    private boolean noticeShowing;

    public static AppUsableChecker getInstance() {
        if (instance == null) {
            synchronized (AppUsableChecker.class) {
                if (instance == null) {
                    instance = new AppUsableChecker();
                }
            }
        }
        return instance;
    }

    public void checkLogout(LogoutCallback callback) {
        // A missing key or an empty config gives false, so the app counts as usable until the
        // config says otherwise.
        boolean unusable = ConfigSyncManager.getInstance().getConfig().optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        if (unusable && !noticeShowing) {
            noticeShowing = true;
            AppUnusableNoticeActivity.start(AppContextHolder.getContext());
        }
        // The callback is answered on every call, even when the notice is already open.
        callback.onResult(unusable);
    }

    public String getOperationTitle() {
        // optString gives an empty string when the key is absent.
        return ConfigSyncManager.getInstance().getConfig().optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public String getOperationDetail() {
        return ConfigSyncManager.getInstance().getConfig().optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public void setNoticeShowing(boolean noticeShowing) {
        this.noticeShowing = noticeShowing;
    }
}
