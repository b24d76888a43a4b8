/*
 * Works out the device's ROM once per process and caches it. The first getRom call runs each
 * checker's property test in list order, then, if manufacturer matching is on, each checker's
 * manufacturer test, and falls back to Rom.Other.
 */
package com.syvetor.basis.rom.checker;

import com.syvetor.basis.rom.checker.checkers.ColorOsChecker;
import com.syvetor.basis.rom.checker.checkers.EmuiChecker;
import com.syvetor.basis.rom.checker.checkers.FlymeChecker;
import com.syvetor.basis.rom.checker.checkers.GoogleChecker;
import com.syvetor.basis.rom.checker.checkers.HarmonyOsChecker;
import com.syvetor.basis.rom.checker.checkers.MiuiChecker;
import com.syvetor.basis.rom.checker.checkers.NubiaUiChecker;
import com.syvetor.basis.rom.checker.checkers.RomChecker;
import com.syvetor.basis.rom.checker.checkers.FuntouchChecker;
import com.syvetor.basis.rom.checker.props.RomProperties;

import java.util.Arrays;
import java.util.List;

public final class RomDetector {

    private static volatile Rom instance;

    private static boolean maCheckEnabled = true;

    private RomDetector() {
    }

    /**
     * Double-checked locking on a volatile field publishes the result to all threads; only the
     * first call's checkers count, and later arguments are ignored.
     */
    public static Rom getRom(List<RomChecker> checkers) {
        if (instance == null) {
            // 并发处理
            synchronized (RomDetector.class) {
                if (instance == null) {
                    instance = detectRom(checkers);
                }
            }
        }
        return instance;
    }

    /**
     * Order matters, since the first checker whose test passes wins; Arrays.asList gives a
     * fixed-size list.
     */
    public static List<RomChecker> defaultCheckers() {
        return Arrays.asList(
                new MiuiChecker(),
                new ColorOsChecker(),
                new FuntouchChecker(),
                new FlymeChecker(),
                new GoogleChecker(),
                new NubiaUiChecker(),
                new HarmonyOsChecker(),
                new EmuiChecker()
        );
    }

    /**
     * A null list falls back to the defaults; one RomProperties is built per detection and shared
     * by every checker.
     */
    private static Rom detectRom(List<RomChecker> checkers) {
        if (checkers == null) {
            checkers = defaultCheckers();
        }
        RomProperties properties = new RomProperties();
        for (RomChecker romChecker : checkers) {
            if (romChecker.detect(properties)) {
                return romChecker.getRom();
            }
        }
        if (maCheckEnabled) {
            for (RomChecker romChecker : checkers) {
                if (romChecker.matchesManufacturer()) {
                    return romChecker.getRom();
                }
            }
        }
        return Rom.Other;
    }

    /**
     * Has effect only before the first detection, since the result is cached afterwards.
     */
    public static void setMaCheck(boolean check) {
        maCheckEnabled = check;
    }

    public static Rom getRomAuto(){
        return getRom(null);
    }
}
