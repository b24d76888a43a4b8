package com.syvetor.gzsyhsdk.privacy;

import org.json.JSONObject;

public class PrejudgeDetailBean extends PrejudgeNatureBean {

    public boolean showDialog;
    public boolean forceUpdate;
    public boolean autoAttribution;
    public Long delayMillis;
    public CacheInfo cacheInfo;


    public static PrejudgeDetailBean fromJson2(JSONObject jsonObject) {
        PrejudgeDetailBean bean = new PrejudgeDetailBean();
        if (jsonObject != null) {
            fillFromJson(bean, jsonObject);
        }
        return bean;
    }
}
