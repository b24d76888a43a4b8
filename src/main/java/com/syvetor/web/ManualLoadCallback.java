/*
 * Packs a method name and a DSBridge CompletionHandler into a Kotlin one-argument function. When
 * that function is invoked with a set, it passes the set and both fields to
 * BaseWebInterface.manualLoad.
 */
package com.syvetor.web;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import wendu.dsbridge.CompletionHandler;

public final class ManualLoadCallback implements Function1 {

    @Override
    public final Object invoke(Object values) {
        // The argument is cast to Set before the call, so any non-Set value throws
        // ClassCastException and manualLoad does not run.
        BaseWebInterface.manualLoad
                (
                        methodName,
                        handler,
                        (Set) values
                );
        return null;
    }

    public final String methodName;
    public final CompletionHandler handler;

    public ManualLoadCallback(String methodName, CompletionHandler handler) {

        this.methodName = methodName;
        this.handler = handler;
    }
}
