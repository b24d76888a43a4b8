/*
 * Holds twenty-eight string constants, each computed by passing two byte arrays to
 * StringDecryptor.decrypt. Interface fields are implicitly public static final, and these
 * initializers are not compile-time constants, so the values are not inlined into callers. The
 * first read of any field initializes the whole interface, running every decrypt call once, in
 * declaration order. The results are kept for as long as the interface stays loaded.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

/**
 * Constant strings that are decrypted when the interface is loaded.
 */
public interface EncodedKeysB {

    /**
     * If any decrypt call here throws, the interface fails to initialize with
     * ExceptionInInitializerError, and later reads of any of its fields then fail with
     * NoClassDefFoundError, so one failing entry blocks all twenty-eight.
     */
    String encodedKeyB01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB04 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB05 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB07 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB08 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB09 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    /**
     * No initializer reads another field, so each value depends only on its own two arrays, and
     * reordering fields changes only the order of the calls.
     */
    String encodedKeyB10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB12 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB13 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB14 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB15 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB16 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB17 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB18 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB19 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB20 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB21 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String encodedKeyB22 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB23 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB24 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB25 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB26 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String encodedKeyB27 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    /**
     * A field added after this one is computed last, during the same one-time initialization.
     */
    String encodedKeyB28 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
