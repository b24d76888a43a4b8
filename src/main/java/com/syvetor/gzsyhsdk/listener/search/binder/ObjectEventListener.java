/*
 * Works like the AbstractJsonParser event classes but extends SearchableBinder, setting both
 * rootFieldName and one classPrefixes entry before any search; matchesJsonString picks candidates
 * and fillFromJsonString fills the AdSessionRecord.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

public class ObjectEventListener extends SearchableBinder<Object> {
    {
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    @Override
    protected boolean matches(Object fieldObject) {
        return matchesJsonString(fieldObject);
    }

    @Override
    public void parseInto(Object findObject, AdSessionRecord eventDataBean) {
        fillFromJsonString(findObject, eventDataBean);
    }
}
