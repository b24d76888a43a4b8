package com.syvetor.gzsyhsdk.listener.search.binder;

import com.kwad.sdk.core.response.model.AdInfo;

/**
 * Обработчик поиска данных об объявлении, найденных в данных класса AdInfo
 */
public class AdInfoInstanceMatcher extends ObjectSearchBase<AdInfo> {

    public AdInfoInstanceMatcher() {
        rootFieldName = null;
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return fieldObject instanceof AdInfo;
    }
}
