/*
 * Another AbstractJsonObjectParser bound to JSONObject, with no members of its own.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

public class JsonPayloadSearcher extends AbstractJsonObjectParser<JSONObject> {
}
