/*
 * Compile-time false debug switch and a key/secret pair whose strings are decrypted at class
 * initialization.
 */
package com.syvetor.debugtool;

import com.syvetor.vipgift.StringDecryptor;

public final class DebugConstants {

    /**
     * 是否是debug环境
     */
    public final static boolean DEBUG = false;


    public final static String dataKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String dataSecret = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
