package com.syvetor.gzsyhsdk.listener.search.binder;

import com.kwad.sdk.core.response.model.AdInfo;

/**
 * Обработчик поиска данных об объявлении, найденных в данных класса AdInfo
 */
public class AdInfoInstanceMatcher extends ObjectSearchBase<AdInfo> {

    public AdInfoInstanceMatcher() {
        ROOT_FIELD_NAME = null;
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return fieldObject instanceof AdInfo;
    }
}
