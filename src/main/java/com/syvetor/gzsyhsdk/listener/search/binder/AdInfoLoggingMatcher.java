/*
 * Matches only AdInfo objects in an AdInfoResolver search, writing two debug lines per candidate:
 * the object itself, then whether it is an AdInfo.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoLoggingMatcher extends AdInfoResolver<AdInfo>{
    @Override
    protected boolean matches(Object fieldObject) {
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fieldObject);
        logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ( fieldObject instanceof AdInfo) );
        return fieldObject instanceof AdInfo;
    }
}
