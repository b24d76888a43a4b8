/*
 * Answers which system ROM or device maker the phone has. The ROM checks compare
 * RomDetector.getRomAuto() with a Rom constant. The device checks instead match that Rom's getMa()
 * value, ignoring case, against Build.MANUFACTURER or Build.BRAND. The two kinds of check can
 * therefore disagree on the same phone.
 */
package com.syvetor.basis.utils.qmui;

import android.os.Build;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.RomDetector;

public class DeviceHelper {

    private static boolean isDeviceOf(Rom rom) {
        return rom.getMa().equalsIgnoreCase(Build.MANUFACTURER) || rom.getMa().equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMiuiRom() {
        return RomDetector.getRomAuto() == Rom.MIUI;
    }

    public static boolean isFlymeRom() {
        return RomDetector.getRomAuto() == Rom.Flyme;
    }

    public static boolean isColorOsRom() {
        return RomDetector.getRomAuto() == Rom.ColorOS;
    }

    public static boolean isMeizuDevice() {
        return isDeviceOf(Rom.Flyme);
    }

    public static boolean isOppoDevice() {
        return isDeviceOf(Rom.ColorOS);
    }

    public static boolean isVivoDevice() {
        return isDeviceOf(Rom.FuntouchOS);
    }

    public static boolean isEssentialPhone() {
        // A substring match on the lowercased brand, so any brand that contains the word counts.
        return Build.BRAND.toLowerCase().contains("essential");
    }
}
