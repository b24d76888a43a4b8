/*
 * Detects the Google ROM by comparing a brand property with a decrypted constant. It takes the
 * version code from the platform SDK level rather than from the version string.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.os.Build;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.vipgift.StringDecryptor;

public class GoogleChecker extends RomChecker {
    private static final String brandKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    private static final String versionKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.Google;
    }

    @Override
    public boolean detect(RomProperties romProperties) {

        String brand = romProperties.getProp(brandKey);

        // Calling equals on the constant means a null brand property gives false instead of
        // throwing.
        if (StringDecryptor.decrypt(new byte[]{},
                new byte[]{}).equals(brand)) {
            String versionName = romProperties.getProp(versionKey);

            // parseVersionCode is not used here. The version name from versionKey is stored
            // exactly as returned, even when it is empty.
            getRom().setVersionCode(Build.VERSION.SDK_INT);
            getRom().setVersionName(versionName);

            return true;
        }

        return false;
    }
}
