/*
 * Reads dimension resources through the application context from AppContextHolder. Results are
 * converted to pixels for the current display, either as float or as an integer size.
 */
package com.syvetor.hongbao.util;

import androidx.annotation.DimenRes;

import com.syvetor.basis.utils.AppContextHolder;

/**
 * 单位转化工具
 */
public class DimenUtils {

    public static float getDimension2(@DimenRes int id) {
        return AppContextHolder.getContext().getResources().getDimension(id);
    }

    /**
     * Unlike getDimension2, rounds to a whole pixel count.
     */
    public static int getDimensionPixelSize2(@DimenRes int id) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(id);
    }
}
