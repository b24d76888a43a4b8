/*
 * Holds eleven string constants, each produced by StringDecryptor.decrypt when the interface is
 * first initialized. Interface fields are implicitly public static final. Because each initializer
 * is a method call, the values are not inlined into callers, and each is computed once.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface EncodedKeys {
    String encodedValue1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue2 = StringDecryptor.decrypt(new byte[]{},new byte[]{});

    String encodedValue3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue8 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedValue9 = StringDecryptor.decrypt(new byte[]{},new byte[]{});

    String encodedValue10 = StringDecryptor.decrypt(new byte[]{},new byte[]{});

    String encodedValue11 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
}
