/*
 * Detects Flyme through two marker properties, reading the version from a third property only once
 * either marker is non-empty, and storing the parsed code and the name on Rom.Flyme.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.text.TextUtils;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.vipgift.StringDecryptor;

public class FlymeChecker extends RomChecker {

    private static final String primaryKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String fallbackKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    private static final String versionKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.Flyme;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        // Only the emptiness of these two values is tested; their contents are never used.
        String flymeRoLauncherKey = romProperties.getProp(primaryKey);
        String flymeRoPackageControlKey = romProperties.getProp(fallbackKey);

        // Either marker property is enough to identify the ROM
        if (!TextUtils.isEmpty(flymeRoLauncherKey) || !TextUtils.isEmpty(flymeRoPackageControlKey)) {
            // Unlike the markers, this value is not checked for emptiness, so whatever the
            // property returns is parsed and stored as the version name.
            String versionName = romProperties.getProp(versionKey);

            parseVersionCode(versionName);

            getRom().setVersionName(versionName);
            return true;
        }
        return false;
    }
}
