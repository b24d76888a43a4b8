/*
 * A single string key, decrypted once when the interface is initialized.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface SettingsKeys {
    String settingsKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
