package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

/**
 * Constant strings that are decrypted when the interface is loaded.
 */
public interface EncodedKeysC {

    interface KeyHolder{

        String encodedKeyH1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    }
}
