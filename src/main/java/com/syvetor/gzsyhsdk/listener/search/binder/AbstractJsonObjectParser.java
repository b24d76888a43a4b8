package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;

import org.json.JSONObject;

/**
 * Finds an ad's data held as a JSONObject inside a live ad object and reads it into the report.
 */
public abstract class AbstractJsonObjectParser<T> extends FieldPathSearcher<T> {
    private static final JsonBinderBase JSON_FIELDS = new JsonLeafBinder();

    @Override
    protected boolean matches(Object object) {
        return JSON_FIELDS.matchesJson(object);
    }

    public void fillFromJsonObject(JSONObject jsonObject, AdSessionRecord eventDataBean) {
        JSON_FIELDS.fillJsonFields(jsonObject, eventDataBean);
        eventDataBean.adSourceImpressionTag = getPathJson();
    }
}
