/*
 * AbstractRecordSearch over JSONObject, with rootFieldName cleared to null.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

public class JsonRootlessSearch extends AbstractRecordSearch<JSONObject> {
    {
        rootFieldName = null;
    }
}
