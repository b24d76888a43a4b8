/*
 * Registers a class prefix at construction and overrides search: findMapValue is tried first, and
 * a non-null value becomes the starting point of the inherited search, otherwise the given object
 * is searched.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;

/**
 * Поиск, преобразование Object с информацией о рекламном объявлении в bean-объект
 */
public abstract class SearchableBinder<T> extends AbstractJsonParser<T> {

    public SearchableBinder() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
    }

    @Override
    public FieldPathSearcher.SearchRecord<T> search(Object object) {
        Object rootObject = findMapValue(object);
        if (rootObject != null) {
            return super.search(rootObject);
        }
        return super.search(object);
    }

}
