/*
 * Concrete AbstractJsonObjectParser for JSONObject results, adding no behavior of its own.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import org.json.JSONObject;

public class JsonFinder extends AbstractJsonObjectParser<JSONObject> {
}
