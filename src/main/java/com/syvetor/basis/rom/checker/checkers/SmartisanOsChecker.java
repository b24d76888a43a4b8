/*
 * Detects SmartisanOS from one version property. A non-empty value is parsed for a version code
 * and stored as the version name on Rom.SmartisanOS, while an empty or missing value returns
 * false.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.text.TextUtils;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.vipgift.StringDecryptor;

public class SmartisanOsChecker extends RomChecker {
    public static final String versionKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.SmartisanOS;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        String versionName = romProperties.getProp(versionKey);

        if (!TextUtils.isEmpty(versionName)) {

            parseVersionCode(versionName);

            getRom().setVersionName(versionName);
            return true;
        }
        return false;
    }
}
