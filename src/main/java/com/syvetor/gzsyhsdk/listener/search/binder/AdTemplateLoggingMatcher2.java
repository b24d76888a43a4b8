/*
 * Matches only AdTemplate objects in an AdInfoResolver search, writing two debug lines per
 * candidate: the object itself, then whether it is an AdTemplate.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateLoggingMatcher2 extends AdInfoResolver<AdTemplate>{
    @Override
    protected boolean matches(Object fieldObject) {
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fieldObject);
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ( fieldObject instanceof AdTemplate) );
        return fieldObject instanceof AdTemplate;
    }
}
