/*
 * Holds static constants and nothing else. Ten encodedKey strings are each set once, when the
 * class is first initialised, by a StringDecryptor.decrypt call; if any call throws,
 * initialisation fails and every later use of the class fails too. Fifty-two configValue strings
 * are fixed to null, numbered out of order and with no configValue36. Three boolean flags are
 * false. Five numeric limits end the class. Nothing here can be reassigned.
 */
package com.syvetor.vipgift;

public final class VipGiftConfig {

    /**
     * Its value is whatever StringDecryptor returns for these arrays, produced at class load
     * rather than written as a literal.
     */
    public static final String encodedKeyA =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String encodedKeyB =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String encodedKeyC =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    /**
     * A final null, so callers must null-check before using it; dereferencing it throws
     * NullPointerException.
     */
    public static final String configValue01 = null;
    public static final String configValue02 = null;
    public static final String configValue03 = null;
    public static final String configValue04 = null;
    public static final String configValue05 = null;
    public static final String encodedKeyD =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String encodedKeyE =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String encodedKeyF =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String configValue06 = null;
    public static final String configValue07 = null;
    public static final String encodedKeyG =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String configValue08 = null;
    public static final String configValue09 = null;
    public static final String configValue10 = null;
    public static final String configValue11 = null;
    public static final String configValue12 = null;
    public static final String configValue13 = null;
    public static final String encodedKeyH =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String configValue14 = null;
    public static final String configValue15 = null;
    public static final String configValue16 = null;
    public static final String configValue17 = null;
    public static final String configValue18 = null;
    public static final String configValue19 = null;
    public static final String encodedKeyI =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String encodedKeyJ =
            StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
    public static final String configValue20 = null;
    public static final String configValue21 = null;
    public static final String configValue22 = null;
    public static final String configValue23 = null;
    public static final String configValue24 = null;
    public static final String configValue25 = null;
    public static final String configValue26 = null;
    public static final String configValue27 = null;
    public static final String configValue28 = null;
    public static final String configValue29 = null;
    public static final String configValue30 = null;
    public static final String configValue31 = null;
    public static final String configValue32 = null;
    /**
     * A primitive compile-time constant, so classes that read it get the value copied in when they
     * are built and must be rebuilt if it changes.
     */
    public static final boolean featureFlagA = false;
    public static final boolean featureFlagB = false;
    public static final boolean featureFlagC = false;
    public static final String configValue33 = null;
    public static final String configValue34 = null;
    public static final String configValue35 = null;
    public static final String configValue37 = null;
    public static final String configValue38 = null;
    public static final String configValue39 = null;
    public static final String configValue40 = null;
    public static final String configValue42 = null;
    public static final String configValue41 = null;
    public static final String configValue43 = null;
    public static final String configValue44 = null;
    public static final String configValue45 = null;
    public static final String configValue46 = null;
    public static final String configValue47 = null;
    public static final String configValue48 = null;
    public static final String configValue50 = null;
    public static final String configValue51 = null;
    public static final String configValue49 = null;
    public static final String configValue52 = null;
    public static final String configValue53 = null;

    /**
     * Multiplication runs left to right: 10 * 60 = 600, then 600 * 1000L = 600,000 ms, which is
     * ten minutes.
     */
    public static final long cacheTimeoutMs = 10 * 60 * 1000L;
    /**
     * A primitive int constant, copied into the classes that use it, like the flags above.
     */
    public static final int maxRetryCount = 100;
    /**
     * Boxed Integer, so it is not copied into callers. Since 2500000 lies outside the -128 to 127
     * range of cached Integer values, compare it with equals or after unboxing, not with ==.
     */
    public static final Integer maxCacheSize = 2500000;
    /**
     * Boxed Long holding zero, which falls inside the cached range of Long values.
     */
    public static final Long defaultLongValue = 0L;
    /**
     * Boxed Integer outside the cached range, so the same equals rule as maxCacheSize holds.
     */
    public static final Integer defaultIntValue = 5330;

}
