/*
 * Reports whether the activity's window has a display cutout.
 */
package com.syvetor.basis.utils.qmui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class QmuiNotchUtils {

    public static boolean hasNotch(Activity activity) {
        // Display cutouts exist only from API 28, so older systems report none.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so a call made that early also
        // returns false.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
