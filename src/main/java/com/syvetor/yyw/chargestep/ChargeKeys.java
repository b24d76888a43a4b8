/*
 * Holds one shared constant string, decrypted once when the interface is first used.
 */
package com.syvetor.yyw.chargestep;

import com.syvetor.vipgift.StringDecryptor;

public interface ChargeKeys {
    String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
