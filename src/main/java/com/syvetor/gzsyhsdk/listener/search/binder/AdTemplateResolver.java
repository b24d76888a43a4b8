/*
 * Accepts a candidate field value only when it is an AdTemplate, logging the candidate and the
 * verdict; hits then go through resolveAdInfo, which takes the template's first AdInfo, and
 * fillAdInfo.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Обработчик поиска данных об объявлении, найденных в данных класса AdTemplate
 */
public class AdTemplateResolver extends AdInfoResolver<AdTemplate> {

    @Override
    protected boolean matches(Object fieldObject) {
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fieldObject);
        boolean isCompass = fieldObject instanceof AdTemplate;
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isCompass);
        return isCompass;
    }

}
