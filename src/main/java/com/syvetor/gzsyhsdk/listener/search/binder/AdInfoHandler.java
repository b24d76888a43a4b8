/*
 * Matches only AdInfo objects; it sets the inherited rootFieldName, and ObjectSearchBase searches
 * any found map value instead of the object.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoHandler extends ObjectSearchBase<AdInfo> {
    {
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    protected boolean matches(Object fieldObject) {
        return fieldObject instanceof AdInfo;
    }
}
