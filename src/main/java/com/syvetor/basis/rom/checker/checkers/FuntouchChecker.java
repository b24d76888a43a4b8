/*
 * Detects FuntouchOS from a version property, falling back to a second property only on devices
 * that DeviceInfo.isPreferredVendorDevice() accepts. A non-empty result is parsed for a version
 * code and stored on Rom.FuntouchOS.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.text.TextUtils;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;

public class FuntouchChecker extends RomChecker {
    public static final String versionKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    public static final String fallbackKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.FuntouchOS;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        String versionName = romProperties.getProp(versionKey);
        if (TextUtils.isEmpty(versionName)) {
            // On every other device, an empty primary value ends detection with false, because the
            // fallback key is never read.
            if (DeviceInfo.isPreferredVendorDevice()) {
                versionName = romProperties.getProp(fallbackKey);
            }
        }
        if (!TextUtils.isEmpty(versionName)) {
            parseVersionCode(versionName);
            getRom().setVersionName(versionName);
            return true;
        }
        return false;
    }
}
