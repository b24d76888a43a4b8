/*
 * Object searcher on SearchableBinder, so search first tries a root value found by findMapValue;
 * it adds a class prefix and a decrypted rootFieldName, matches with matchesJsonString and binds
 * with fillFromJsonString.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

/**
 * Обработчик поиска данных об объявлении
 */
public class ObjectDefaultBinder extends SearchableBinder<Object> {

    public ObjectDefaultBinder() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        rootFieldName = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return matchesJsonString(fieldObject);
    }

    @Override
    public void parseInto(Object fieldObject, AdSessionRecord eventDataBean) {
        fillFromJsonString(fieldObject, eventDataBean);
    }
}
