/*
 * Holds app-wide constants: two texts decrypted once when the class loads, and a compile-time
 * debug flag fixed at false.
 */
package com.syvetor.hongbao;

import com.syvetor.vipgift.StringDecryptor;

public final class Constants {
    public static final String sharedText = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String alternateText = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final boolean debugEnabled = false;
}
