/*
 * Two storage path strings, fixed once when the interface is first initialized.
 */
package com.syvetor.basis.constants;

import android.os.Environment;

import com.syvetor.vipgift.StringDecryptor;

import java.io.File;

public interface StoragePaths {
    String externalRootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * This is a relative path built from three parts joined by File.separator. Reading it forces
     * AppConfig to initialize, because it uses encodedKey40.
     */
    String picturePath = Environment.DIRECTORY_PICTURES + File.separator + StringDecryptor.decrypt(new byte[]{},new byte[]{})+File.separator+  AppConfig.encodedKey40;
}
