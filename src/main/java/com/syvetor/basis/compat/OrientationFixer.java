/*
 * On API 26 only, checks through reflection whether the activity's theme makes it translucent and,
 * if so, sets the activity's stored screen orientation to unspecified. isTranslucent resolves a
 * reflected attribute array against the theme and passes the result to a reflected static
 * ActivityInfo method. forceUnspecifiedOrientation then edits the ActivityInfo held in a private
 * Activity field. Both catch every exception and log it, so a failed lookup yields false and
 * leaves the orientation alone.
 */
package com.syvetor.basis.compat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import com.syvetor.basis.utils.RespUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OrientationFixer {

    /**
     * The SDK check is exact equality, so every level other than 26 skips both reflective steps.
     */
    public static void applyOrientationFix(final Activity activity) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucent(activity)) {
            forceUnspecifiedOrientation(activity);
        }
    }

    /**
     * Pure delegation; the answer is whatever RespUtils decides for the SDK response.
     */
    public static boolean isSuccessResp(BaseResp baseResp) {
        return RespUtils.isSuccessResp(baseResp);
    }

    private static boolean isTranslucent(Activity activity) {
        boolean result = false;
        try {
            // The attribute array comes from a static int[] field on a class loaded by name, and
            // obtainStyledAttributes resolves those attributes against the activity's theme.
            TypedArray typedArray = activity.obtainStyledAttributes((int[])Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getField(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).get(null));
            Method method = ActivityInfo.class.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), TypedArray.class);
            method.setAccessible(true);
            // The reflected method is static and takes the TypedArray, so it is invoked with a
            // null receiver and its boxed Boolean is unboxed here; any exception leaves result
            // false.
            result = (Boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static boolean forceUnspecifiedOrientation(Activity targetActivity) {
        try {
            Field field = Activity.class.getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            field.setAccessible(true);

            ActivityInfo activityInfo = ((ActivityInfo) field.get(targetActivity));
            // The ActivityInfo is modified in place, so the field itself is never reassigned.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
