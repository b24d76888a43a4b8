/*
 * Produces a random nine-digit number and an MD5 id built from the secure setting value, a random
 * UUID, wall-clock milliseconds and elapsed nanoseconds.
 */
package com.syvetor.gzsyhsdk.util;

import android.os.SystemClock;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.Md5Utils;

import java.util.Random;
import java.util.UUID;

public final class UniqueIdGenerator {
    public static int generateRandomNumber() {
        int min = 100000000;
        int max = 999999999 - min;
        long time = System.nanoTime();
        Random rand = new Random(time);
        // nextInt(max) yields 0 to 899999998, so the result lies between 100000000 and 999999998.
        return rand.nextInt(max) + min;
    }

    public static String generateUniqueId() {
        String settingValue = "";
        try {
            // An exception leaves the prefix as ""; a null return is concatenated as the text
            // "null".
            settingValue = DeviceInfo.getSecureSettingValue(AppContextHolder.getContext());
        }catch (Exception ex){
        }
        return Md5Utils.md5(settingValue + UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
    }
}
