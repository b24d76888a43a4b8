/*
 * True when the installed app is flagged debuggable; needs AppContextHolder to be initialized.
 */
package com.syvetor.basis.utils;

import android.content.pm.ApplicationInfo;

public class DebugConfig {

    public static boolean isDebug() {
        return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
