/*
 * Detects ColorOS from a primary version property or, on certain vendors, a fallback one. It then
 * trims the value with a capturing pattern before RomChecker.parseVersionCode runs, and writes
 * both results onto Rom.ColorOS.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.text.TextUtils;

import com.blankj.utilcode.util.RomUtils;
import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorOsChecker extends RomChecker {
    public static final String primaryKey = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    public static final String fallbackKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.ColorOS;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        String versionName = romProperties.getProp(primaryKey);

        // The fallback is read only when the primary value is empty and the device is Oppo,
        // OnePlus or a partner vendor device. All three branches read the same key, and on any
        // other device an empty primary value means detect returns false.
        if (TextUtils.isEmpty(versionName)) {
            if (RomUtils.isOppo()) {
                versionName = romProperties.getProp(fallbackKey);
            } else if (RomUtils.isOneplus()) {
                versionName = romProperties.getProp(fallbackKey);
            } else if (DeviceInfo.isPartnerVendorDevice()) {
                versionName = romProperties.getProp(fallbackKey);
            }
        }

        if (!TextUtils.isEmpty(versionName)) {
            // If the pattern finds a match, its first group replaces the raw value; otherwise the
            // raw value is kept. Either way, the parsed code and the stored name use the same
            // text.
            Matcher matcher = Pattern.compile(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{})).matcher(versionName);
            if (matcher.find()) {
                versionName = matcher.group(1);
            }

            parseVersionCode(versionName);

            getRom().setVersionName(versionName);

            return true;
        }

        return false;
    }
}
