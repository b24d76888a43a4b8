/*
 * Converts between dp and px using the display density, rounding to the nearest value. For
 * example, 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28 px.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils2 {

    /**
     * Uses the system density until init supplies the app's own.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }
}
