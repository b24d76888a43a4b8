package com.syvetor.gzsyhsdk.listener.search.binder;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * Обработчик поиска данных об объявлении, найденных в данных JSONObject
 */
public class JsonDefaultBinder extends AbstractRecordSearch<JSONObject> {

    public JsonDefaultBinder() {
        rootFieldName = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }
}
