/*
 * Sets a decrypted rootFieldName for the inherited search, then matches JSONObject candidates by
 * the presence of a checked ad key and binds them with fillJsonFields, which also stores the
 * search path JSON.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * Преобразование найденных полей JSONObject в bean-объект
 */
public class JsonSimpleBinder extends JsonSearchAdapter {

    public JsonSimpleBinder() {
        rootFieldName = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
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
