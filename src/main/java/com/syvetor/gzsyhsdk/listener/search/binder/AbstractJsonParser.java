/*
 * Base for searchers that look inside a live ad object for creative data. It accepts either an
 * AdInfo or AdTemplate object, or a string that parses as JSON the leaf binder accepts.
 * handleFound sends creative objects through AdInfoResolver and everything else through the JSON
 * binder. Both paths tag the report with the searcher's path, and subclasses supply parseInto.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds an ad's data inside a live ad object, as a JSON string or as a creative object, and reads it into the report.
 */
public abstract class AbstractJsonParser<T> extends FieldPathSearcher<T> {
    private static final JsonBinderBase JSON_FIELDS = new JsonLeafBinder();
    private static final AdInfoResolver<AdInfo> CREATIVE_FIELDS = new AdInfoObjectResolver();

    public abstract void parseInto(Object fieldObject, AdSessionRecord eventDataBean);

    protected boolean matchesJsonString(Object object) {
        // The string is parsed here to test it and parsed again in fillFromJsonString when it is
        // read.
        return object instanceof String && JSON_FIELDS.matchesJson(toJson((String) object));
    }

    protected boolean matchesCreative(Object object) {
        return object instanceof AdInfo || object instanceof AdTemplate;
    }

    protected boolean isTarget(Object object) {
        return matchesCreative(object) || matchesJsonString(object);
    }

    protected void fillFromJsonString(Object object, AdSessionRecord eventDataBean) {
        // String.valueOf turns a non-String into its toString text before parsing.
        JSON_FIELDS.fillJsonFields(toJson(String.valueOf(object)), eventDataBean);
        eventDataBean.adSourceImpressionTag = getPathJson();
    }

    protected void fillFromFindObject(Object object, AdSessionRecord eventDataBean) {
        // The object is wrapped in a SearchRecord because resolveAdInfo takes a record. When
        // nothing resolves, the report is left unchanged and untagged.
        SearchRecord<Object> record = new SearchRecord<>();
        record.result = object;
        AdInfo adInfo = AdInfoResolver.resolveAdInfo(record);
        if (adInfo != null) {
            CREATIVE_FIELDS.fillAdInfo(adInfo, eventDataBean);
            eventDataBean.adSourceImpressionTag = getPathJson();
        }
    }

    protected void handleFound(Object object, AdSessionRecord eventDataBean) {
        // Creative objects are checked first; anything else is treated as JSON text.
        if (matchesCreative(object)) {
            fillFromFindObject(object, eventDataBean);
        } else {
            fillFromJsonString(object, eventDataBean);
        }
    }

    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Invalid JSON gives null instead of an exception.
            return null;
        }
    }
}
