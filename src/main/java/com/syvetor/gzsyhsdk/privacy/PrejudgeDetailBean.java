/*
 * Extends the prejudge result with extra flags and an optional config string read from a JSON
 * reply. fromJson2 first reuses the parent's field parsing, then reads the audit flag and a nested
 * config object.
 */
package com.syvetor.gzsyhsdk.privacy;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class PrejudgeDetailBean extends PrejudgeNatureBean {

    public boolean showDialog;
    public boolean forceUpdate;
    public boolean autoAttribution;
    public Long delayMillis;
    public CacheInfo cacheInfo;
    public boolean marketAudit;
    public ConfigInfo configInfo;


    /**
     * Always returns a bean, even for null input, in which case only the field defaults apply and
     * configInfo stays null.
     */
    public static PrejudgeDetailBean fromJson2(JSONObject jsonObject) {
        PrejudgeDetailBean bean = new PrejudgeDetailBean();
        if (jsonObject != null) {
            fillFromJson(bean, jsonObject);
            bean.marketAudit = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            JSONObject configObj = jsonObject.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // configInfo is created only when the nested object is present, so readers must
            // null-check it.
            if (configObj != null) {
                bean.configInfo = new ConfigInfo();
                bean.configInfo.config = configObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        return bean;
    }

    public static class ConfigInfo {
        public String config;
    }
}
