/*
 * Holds the SDK settings as mostly public mutable fields: white and black lists, app, channel and
 * company names, ad and auto-load switches that default to true, a retry count starting at 0, an
 * ad strategy handler, and a logout page class.
 */
package com.syvetor.gzsyhsdk.core;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.privacy.PrejudgeHandler;
import com.syvetor.gzsyhsdk.module.logout.LogoutTask;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

public class SdkConfig {
    public List<String> whiteList;
    public List<String> blackList;
    public String appName;
    private String appKey;
    public String channel;
    public boolean enableAds = true;
    public boolean enableAutoLoad = true;
    public int retryCount = 0;
    public PrejudgeHandler adStrategy;
    public Class<? extends LogoutTask> logoutPage;
    public boolean logoutConfigEnabled;
    public String companyName;
    public List<String> deviceWhitelist;

    /**
     * When appKey is null or empty, returns a value from StringDecryptor instead. This class has
     * no setter for appKey.
     */
    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else {
            return appKey;
        }
    }
}
