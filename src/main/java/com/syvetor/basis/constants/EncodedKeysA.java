package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

/**
 * Constant strings that are decrypted when the interface is loaded.
 */
public interface EncodedKeysA {

    String encodedKeyA1 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    String encodedKeyA2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String encodedKeyA3 = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
}
