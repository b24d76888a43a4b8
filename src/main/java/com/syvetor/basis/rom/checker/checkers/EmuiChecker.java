/*
 * Detects EMUI by trying a primary property, then a fallback property, and then, on target vendor
 * devices that are not on the target OS platform, a model-based property with the device model
 * removed. The first non-empty value is parsed for a version code and stored on Rom.EMUI.
 */
package com.syvetor.basis.rom.checker.checkers;

import android.os.Build;
import android.text.TextUtils;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;

public class EmuiChecker extends RomChecker {
    private static final String primaryKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String fallbackKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String modelKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    public Rom getRom() {
        return Rom.EMUI;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        String versionName = romProperties.getProp(primaryKey);

        if (TextUtils.isEmpty(versionName)) {
            versionName = romProperties.getProp(fallbackKey);
        }

        if (TextUtils.isEmpty(versionName)) {
            // The !isTargetOsPlatform() test is the same check HarmonyOsChecker.isHarmonyOs()
            // makes, so devices it reports never reach this model-based fallback.
            if (DeviceInfo.isTargetVendorDevice() && !DeviceInfo.isTargetOsPlatform()) {
                versionName = romProperties.getProp(modelKey);
                String systemModel = Build.MODEL;
                // Strip the device model and spaces, leaving only the version part
                if (!TextUtils.isEmpty(systemModel)) {
                    // For example, a property value of "ABC-L29 10.0.0" with Build.MODEL "ABC-L29"
                    // becomes "10.0.0".
                    versionName = versionName.replace(systemModel, "").replace(" ", "");
                }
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
