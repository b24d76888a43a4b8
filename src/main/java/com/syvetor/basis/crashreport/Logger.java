/*
 * Writes the message to the Android log at info level under the given tag.
 */
package com.syvetor.basis.crashreport;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
