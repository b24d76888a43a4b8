/*
 * Reads a dimension resource as whole pixels from the application resources.
 */
package com.syvetor.basis.utils;

public class DimenUtils {

    public static int getDimension(int resId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(resId);
    }
}
