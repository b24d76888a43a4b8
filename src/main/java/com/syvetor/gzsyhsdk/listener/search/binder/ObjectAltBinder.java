/*
 * Searcher over arbitrary objects that adds its own class prefix and rootFieldName to those
 * SearchableBinder registers, accepts candidates through matchesCreative and fills the session
 * record from a hit through fillFromFindObject.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

/**
 * Обработчик поиска данных об объявлении
 */
public class ObjectAltBinder extends SearchableBinder<Object> {

    public ObjectAltBinder() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return matchesCreative(fieldObject);
    }

    @Override
    public void parseInto(Object fieldObject, AdSessionRecord eventDataBean) {
        fillFromFindObject(fieldObject, eventDataBean);
    }
}
