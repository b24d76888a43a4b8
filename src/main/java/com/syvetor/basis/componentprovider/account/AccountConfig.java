/*
 * Shared account key constant, decrypted once when the interface is first initialized.
 */
package com.syvetor.basis.componentprovider.account;

import com.syvetor.vipgift.StringDecryptor;

public interface AccountConfig {
    String ACCOUNT_KEY = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
}
