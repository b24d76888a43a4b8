/*
 * Decides whether a splash screen may be shown by checking, in order, two AbTestManager switches,
 * a WallpaperRomHelper condition and the system overlay permission, and stops at the first check
 * that fails. hasBasePermissions covers only the switches, canShowSplash builds on it, and
 * checkSplashPermissions runs the full chain and discards the result.
 */
package com.syvetor.yyw.utils

import android.provider.Settings
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.wallpager.WallpaperRomHelper

object OverlayPermissionChecker {

    /**
     * 执行完整的开屏展示条件检查，检查结果不使用。
     */
    fun checkSplashPermissions() {
        canShowSplash()

    }



    /**
     * 只检查两个开关是否都已打开。
     */
    fun hasBasePermissions(): Boolean {
        // Checked before the overlay switch, so when both switches are off only this branch runs.
        if (!AbTestManager.getInstance().isFeatureEnabled()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }

        if (!AbTestManager.getInstance().isOverlayEnabled()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }

        return true
    }

    /**
     * 在两个开关都打开的基础上，还要求 WallpaperHelper 的条件满足，并已允许 Settings.canDrawOverlays。
     */
    fun canShowSplash(): Boolean {
        if (!hasBasePermissions()) return false

        if (!WallpaperRomHelper.isWeChatInstalled()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        // The overlay permission is read last, against the context held by AppContextHolder.
        val allowed = Settings.canDrawOverlays(AppContextHolder.getContext())
        if (!allowed) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
        return allowed
    }
}
