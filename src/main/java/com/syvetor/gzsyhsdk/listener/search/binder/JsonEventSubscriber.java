/*
 * Works as a thin JsonBinderBase subclass: candidates pass through the inherited matchesJson
 * check, and a matched JSONObject is bound into the AdSessionRecord by fillJsonFields.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import org.json.JSONObject;

public class JsonEventSubscriber extends JsonBinderBase {
    @Override
    protected boolean matches(Object fieldObject) {
        return matchesJson(fieldObject);
    }

    @Override
    public void bindJson(JSONObject findObject, AdSessionRecord eventDataBean) {
        fillJsonFields(findObject, eventDataBean);
    }
}
