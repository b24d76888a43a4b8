/*
 * Holds constants for the reporting package: three strings resolved through
 * StringDecryptor.decrypt when the class is initialized, plus a debug flag, a threshold and a
 * version number.
 */
package com.syvetor.reporting;

import com.syvetor.vipgift.StringDecryptor;

public final class AppConfig {
    /**
     * Computed once during class initialization, so every later read gets the same string.
     */
    public static final String primaryConfig = StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}
    );

    public static final String secondaryConfig = StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}
    );

    public static final String tertiaryConfig = StringDecryptor.decrypt(
            new byte[] {},
            new byte[] {}
    );

    /**
     * A compile-time constant, so readers inline it and must be recompiled if it changes.
     */
    public static final boolean DEBUG = false;

    public static final Integer threshold = 22;

    public static final int SDK_VERSION = 22000300;
}
