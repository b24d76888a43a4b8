package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;
import org.json.JSONObject;

/**
 * AbstractRecordSearch over JSONObject with rootFieldName set; a found map value is searched
 * before the object.
 */
public class JsonSearchHandler extends AbstractRecordSearch<JSONObject> {
    {
        rootFieldName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
