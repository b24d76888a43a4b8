/*
 * Base for searchers whose target is a JSONObject carrying ad fields: the constructor registers a
 * class prefix for the inherited field-path search, matchesJson decides whether a candidate is an
 * ad object, and fillJsonFields copies its values into an AdSessionRecord. Subclasses implement
 * matches and bindJson, usually by calling these two helpers.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * Поиск, преобразование JSONObject в bean-объект
 */
public abstract class JsonBinderBase extends FieldPathSearcher<JSONObject> {

    public JsonBinderBase() {
        // Java runs this before any subclass constructor body, so every subclass instance already
        // holds this prefix when its own setup runs.
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Проверка наличия полей рекламного объявления в полученных данных
     */
    protected boolean matchesJson(Object object) {
        boolean result = false;

        // Null and non-JSONObject values fail this test and give false; a single present key out
        // of the five checked is enough to match.
        if (object instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) object;
            if (dataObj.has(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}))
                    || dataObj.has(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}))
                    || dataObj.has(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}))
                    || dataObj.has(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}))
                    || dataObj.has(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Чтение полей рекламного объявления в полученных данных
     */
    protected void fillJsonFields(JSONObject findObject, AdSessionRecord eventDataBean) {
        // A null object leaves the record untouched; otherwise optString returns an empty string
        // for an absent key, so each of these five tags is overwritten even when the key is
        // missing.
        if (findObject != null) {
            eventDataBean.adTypeTag = findObject.optString(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            eventDataBean.adTypeLabel = findObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            eventDataBean.adMediationTag = findObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            eventDataBean.adPlacementTag = findObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            eventDataBean.adSceneTag = findObject.optString(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            eventDataBean.adSourceImpressionTag = getPathJson();
        }
    }

    /**
     * Преобразование JSONObject полученных данных в bean-объект
     */
    public abstract void bindJson(JSONObject jsonObject, AdSessionRecord eventDataBean);
}
