/*
 * Accepts a candidate field value only when it is an AdInfo instance, logging the candidate and
 * then the verdict; the inherited resolveAdInfo and fillAdInfo turn such a hit into session data.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

/**
 * Обработчик поиска данных об объявлении, найденных в данных класса AdInfo
 */
public class AdInfoObjectResolver extends AdInfoResolver<AdInfo> {

    @Override
    protected boolean matches(Object fieldObject) {
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fieldObject);
        boolean isCompass = fieldObject instanceof AdInfo;
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isCompass);
        return isCompass;
    }

}
