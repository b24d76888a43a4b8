/*
 * Web-module constants: three strings computed by StringDecryptor at class initialization, plus a
 * fixed version code, debug flag and retry count.
 */
package com.syvetor.web;

import com.syvetor.vipgift.StringDecryptor;

final public class WebConstants {
    public static final String PRIMARY_TEXT =
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});


    public static final String SECONDARY_TEXT = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    public static final String TERTIARY_TEXT = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * This is a compile-time int constant, so other classes inline its value and must be
     * recompiled when it changes.
     */
    public static final int VERSION_CODE = 6000305;

    // 是否启用调试
    public static final boolean DEBUG = false;

    /**
     * Because this is a boxed Integer, it is not a compile-time constant; callers read it at run
     * time and unbox it.
     */
    public static final Integer RETRY_COUNT = 12;
}
