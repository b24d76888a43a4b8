/*
 * Holds one string constant, decrypted when the nested Values interface is first initialized.
 */
package com.syvetor.web.config;

import com.syvetor.vipgift.StringDecryptor;

public interface Constants {

    interface Values {
        String value = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }


}
