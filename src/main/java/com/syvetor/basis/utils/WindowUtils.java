/*
 * Adjusts Activity windows for display cutouts and for certain API 26/27 devices, and caches the
 * status bar height. applyFullScreen first sets short-edges cutout mode on API 28 and later, then
 * runs applyOreoWindowFix. That fix acts only when the brand and a system property read by
 * reflection match strings from StringDecryptor. It then calls a Window method by reflection,
 * passing the two layout flags combined. Exceptions from the reflective calls are printed and
 * swallowed.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.syvetor.basis.utils.qmui.QmuiNotchUtils;
import com.syvetor.basis.utils.statusbar.StatusBarUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Method;

public class WindowUtils {

    public static final int FLAG_FULLSCREEN = 0x00000400;
    public static final int FLAG_LAYOUT_IN_SCREEN = 0x00000100;
    public static final int FLAG_LAYOUT_NO_LIMITS = 0x00000200;


    /**
     * 开启 P 系统 刘海区
     */
    public static void enableCutoutMode(Window window) {
        // layoutInDisplayCutoutMode exists from API 28, so older versions leave the window
        // untouched.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * -1 marks "not read yet"; the first non-null Activity's height is cached for the rest of the
     * process and returned for every later activity.
     */
    private static int statusBarHeight = -1; // 单例 获取一次 节约性能

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // A null activity returns 0 and leaves the cache unset.
        if (activity == null){
            return 0;
        }
        if (statusBarHeight == -1) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    /**
     * 全面屏修复
     */
    public static void applyFullScreen(Activity activity) {
        enableActivityCutout(activity);
        applyWindowFlags(activity);
    }

    /**
     * 窗口修复
     */
    public static void applyWindowFlags(Activity activity) {
        applyOreoWindowFix(activity.getWindow());
    }

    /**
     * 开启挖孔屏区域
     */
    public static void enableActivityCutout(Activity activity) {
        enableCutoutMode(activity.getWindow());
    }

    /**
     * 是否是 刘海屏
     */
    public static boolean isNotchScreen(Activity activity) {
        return QmuiNotchUtils.hasNotch(activity);
    }

    /**
     * 应用窗口修复
     */
    public static void applyWindowFix(Window window){
        applyOreoWindowFix(window);
    }

    /**
     * Android O（API 26/27）特定机型窗口修复
     */
    public static void applyOreoWindowFix(Window window) {
        if ((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)
                && Build.BRAND.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // getSystemProperty returns the given default on any reflection failure, so the
            // comparison then runs against that default.
            if (getSystemProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                try {
                    Method method = Window.class.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), int.class);
                    method.invoke(window, FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_NO_LIMITS); //which is 0x00000300
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过反射读取系统属性
     */
    private static String getSystemProperty(String property, String defaultValue) {
        try {
            Class clz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Method method = clz.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.class, String.class);
            return (String) method.invoke(clz, property, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
