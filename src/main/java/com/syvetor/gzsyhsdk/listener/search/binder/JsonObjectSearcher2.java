/*
 * Binds AbstractJsonObjectParser to org.json JSONObject, adding nothing of its own.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

public class JsonObjectSearcher2 extends AbstractJsonObjectParser<JSONObject> {
}
