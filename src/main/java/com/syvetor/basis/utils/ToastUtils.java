/*
 * Builds toasts from the application context of whatever Context is passed, and shows short ones
 * in a single call.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
