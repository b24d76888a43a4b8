package com.syvetor.web;

import org.json.JSONArray;

import java.util.Set;

import wendu.dsbridge.CompletionHandler;

/**
 * Base of the JS interfaces: answers a JS call whose values were loaded by hand.
 */
public class BaseWebInterface {

    public static void manualLoad(String methodName, CompletionHandler handler, Set values) {
        if (handler != null) {
            handler.complete(new JSONArray(values).toString());
        }
    }
}
