/*
 * JSONObject binder that explicitly sets rootFieldName to null and relies on the inherited
 * matchesJson and fillJsonFields for matching a hit and copying its ad keys.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;

import org.json.JSONObject;

/**
 * Преобразование найденных полей JSONObject в bean-объект
 */
public class JsonNullBinder extends JsonSearchAdapter {

    public JsonNullBinder() {
        rootFieldName = null;
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return matchesJson(fieldObject);
    }

    @Override
    public void bindJson(JSONObject jsonObject, AdSessionRecord eventDataBean) {
        fillJsonFields(jsonObject, eventDataBean);
    }
}
