/*
 * Launches an installed app by package name, and checks whether a file parses as an APK.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null when the package is missing or has no launcher entry, and then
        // nothing happens.
        if (intent != null) {
            // Needed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isApkValid(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }
}
