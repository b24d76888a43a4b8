package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;

public abstract class ObjectSearchBase<T> extends AdInfoResolver<T> {
    public ObjectSearchBase() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    // Searches the mapped value when one is found, otherwise the object itself.
    @Override
    public ObjectSearcher.SearchRecord<T> search(Object searchObject) {
        final Object mapValue = findMapValue(searchObject);
        if (mapValue != null) {
            return super.search(mapValue);
        }
        return super.search(searchObject);
    }
}
