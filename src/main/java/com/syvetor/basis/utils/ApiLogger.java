/*
 * Writes debug log lines tagged ApiLogger, only in debuggable builds.
 */
package com.syvetor.basis.utils;

import android.util.Log;

public class ApiLogger {

    public static void log(String message) {
        if (DebugConfig.isDebug()) {
            Log.d(ApiLogger.class.getSimpleName(), message);
        }
    }
}
