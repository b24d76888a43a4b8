/*
 * Two string keys in a nested interface, each decrypted once on first access.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public class StringKeys {
    public interface Keys {
        String encodedKeyA = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String encodedKeyB = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    }
}
