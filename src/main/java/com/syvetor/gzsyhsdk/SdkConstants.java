package com.syvetor.gzsyhsdk;

import com.syvetor.vipgift.StringDecryptor;

/**
 * SDK 常量定义
 */
public final class SdkConstants {

    public static final int VERSION_CODE = 1110301;

    public static final boolean DEBUG = false;

    public static final String FIRST_VALUE = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );

    public static final String SECOND_VALUE = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );

    public static final String THIRD_VALUE = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );

}
