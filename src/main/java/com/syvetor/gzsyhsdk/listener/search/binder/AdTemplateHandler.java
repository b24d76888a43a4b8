/*
 * Matches only AdTemplate objects; it sets the inherited rootFieldName, and ObjectSearchBase
 * searches any found map value instead of the object itself.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateHandler extends ObjectSearchBase<AdTemplate> {
    {
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return fieldObject instanceof AdTemplate;
    }
}
