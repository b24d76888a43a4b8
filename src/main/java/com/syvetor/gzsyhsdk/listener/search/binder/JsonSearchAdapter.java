package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

/**
 * A JSON binder that first looks under its root field, when the ad object has one.
 */
public abstract class JsonSearchAdapter extends JsonBinderBase {
    @Override
    public SearchRecord<JSONObject> search(Object searchObject) {
        Object rootObject = findMapValue(searchObject);
        return super.search(rootObject != null ? rootObject : searchObject);
    }
}
