package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

/**
 * Обработчик поиска данных об объявлении, найденных в данных JSONObject
 */
public class JsonNullHolderB extends AbstractRecordSearch<JSONObject> {

    public JsonNullHolderB() {
        rootFieldName = null;
    }

}
