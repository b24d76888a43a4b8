/*
 * Detects MIUI from the presence of one property and then reads the version from another, so
 * detection depends only on presenceKey being non-empty.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.text.TextUtils;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.vipgift.StringDecryptor;

public class MiuiChecker extends RomChecker {
    public static final String versionKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    public static final String presenceKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.MIUI;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        String miuiPresence = romProperties.getProp(presenceKey);
        if (!TextUtils.isEmpty(miuiPresence)) {

            // The version value is not checked for emptiness; it goes straight to parseVersionCode
            // and becomes the version name.
            String versionName = romProperties.getProp(versionKey);

            parseVersionCode(versionName);

            getRom().setVersionName(versionName);
            return true;
        }
        return false;
    }
}
