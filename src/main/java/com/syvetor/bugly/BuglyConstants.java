/*
 * Debug flag, version code and Bugly identifiers; the strings are decrypted once, when the class
 * is first initialized.
 */
package com.syvetor.bugly;

import com.syvetor.vipgift.StringDecryptor;

public final class BuglyConstants {

    public static final boolean DEBUG = false;

    public static final String appId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final int appVersionCode = 1000201;
    public static final String channelName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

}
