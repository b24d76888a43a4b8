/*
 * A searcher over plain Objects. It adds one class prefix to the inherited list and clears
 * rootFieldName. Matching and parsing are handed to isTarget and handleFound from
 * SearchableBinder.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;

public class ObjectSearcher extends SearchableBinder<Object> {
    public ObjectSearcher() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // With no root field name, the inherited findMapValue returns null straight away.
        rootFieldName = null;
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return isTarget(fieldObject);
    }

    @Override
    public void parseInto(Object findObject, AdSessionRecord eventDataBean) {
        handleFound(findObject, eventDataBean);
    }

}
