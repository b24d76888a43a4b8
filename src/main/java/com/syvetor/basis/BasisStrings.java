/*
 * Holds string constants that are each produced once, during class initialization, by passing a
 * pair of byte arrays to StringDecryptor.decrypt, so callers read the public static fields instead
 * of decrypting again.
 */
package com.syvetor.basis;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 集中存放的加密字符串常量
 */

public final class BasisStrings {
    /**
     * A compile-time constant, so other classes that read it have the value inlined and must be
     * recompiled if it changes.
     */
    public static final boolean debugFlag = false;

    /**
     * Computed during class initialization rather than at compile time, so an exception from
     * decrypt here surfaces as an initialization error on first use of the class.
     */
    public static final String stringConst1 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst2 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst3 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst4 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst5 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst6 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst7 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    public static final String stringConst8 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
    
    public static final String stringConst9 = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
}
