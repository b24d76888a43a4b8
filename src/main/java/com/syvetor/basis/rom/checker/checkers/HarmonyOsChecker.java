/*
 * Detects HarmonyOS through DeviceInfo and ignores the supplied RomProperties. Its static helpers
 * let callers query the platform and its version without creating an instance, and EmuiChecker
 * applies the same platform test to skip its model-based fallback.
 */
package com.syvetor.basis.rom.checker.checkers;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;
import com.syvetor.basis.utils.DeviceInfo;

public class HarmonyOsChecker extends RomChecker {

    public static String getHarmonyOsVersion() {
        return DeviceInfo.getTargetOsProperty();
    }

    public static boolean isHarmonyOs() {
        return DeviceInfo.isTargetOsPlatform();
    }

    @Override
    public Rom getRom() {
        return Rom.HarmonyOS;
    }

    @Override
    public boolean detect(RomProperties romProperties) {
        if (isHarmonyOs()) {

            String versionName = getHarmonyOsVersion();

            parseVersionCode(versionName);

            getRom().setVersionName(versionName);
            return true;
        }
        return false;
    }
}
