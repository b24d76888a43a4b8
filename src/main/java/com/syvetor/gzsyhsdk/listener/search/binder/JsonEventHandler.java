/*
 * Does the same matching and binding as the JsonBinderBase subclasses, but builds on
 * JsonSearchAdapter and sets rootFieldName in its initializer; matchesJson picks candidates and
 * fillJsonFields fills the AdSessionRecord.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;
import org.json.JSONObject;

public class JsonEventHandler extends JsonSearchAdapter {
    {
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return matchesJson(fieldObject);
    }

    @Override
    public void bindJson(JSONObject findObject, AdSessionRecord eventDataBean) {
        fillJsonFields(findObject, eventDataBean);
    }
}
