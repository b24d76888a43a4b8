/*
 * Thin wrappers around android.util.Log that send debug and error messages under one shared tag
 * decoded at class load.
 */
package com.syvetor.basis.rom.checker.props;

import android.util.Log;

import com.syvetor.vipgift.StringDecryptor;

public class RomLog {

    public static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable thr) {
        Log.e(TAG, msg, thr);
    }
}
