/*
 * Answers device and wallpaper questions for the wallpaper flow: which ROM and release the device
 * runs, whether the app's live wallpaper is current, and whether overlay-style access is
 * available. ROM checks combine DeviceInfo flags with comparisons of Build.VERSION.RELEASE,
 * MANUFACTURER or BRAND against StringDecryptor results. Live-wallpaper permission work is handed
 * to WallpaperImageManager, and hasOverlayPermission builds on it through isPermissionGranted. Two
 * nullable fields memoize answers for the life of the process, so results computed once are reused
 * by isWeChatInstalled, hasOverlayPermission and canUseOverlayWithWeChat.
 */
package com.syvetor.yyw.wallpager

import android.app.Activity
import android.app.Application
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.syvetor.basis.constants.AppConfig
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DeviceInfo
import com.syvetor.vipgift.StringDecryptor
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WallpaperRomHelper {

    /**
     * Memo for isWeChatInstalled: null means not yet computed, and once set the stored value is
     * returned without checking again, so a later install or removal is not seen in this process.
     */
    private var wxInstalledCache: Boolean? = null
    /**
     * Memo for hasOverlayPermission, assigned only true, so a true answer sticks while a false
     * answer is worked out again on every call.
     */
    private var overlayCache: Boolean? = null

    /**
     * True only on EMUI when the release string differs from the decrypted value.
     */
    private fun isBuildMismatchOnVendorRom(): Boolean {
        return DeviceInfo.isEmuiOs() &&
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) != Build.VERSION.RELEASE
    }

    private fun isBuildMismatchOnOtherRom(): Boolean {
        return DeviceInfo.isEmuiOs() &&
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) != Build.VERSION.RELEASE
    }

    /**
     * True only on EMUI when the release string equals the decrypted value exactly
     * (case-sensitive).
     */
    private fun isBuildMatchOnRom(): Boolean {
        return DeviceInfo.isEmuiOs() &&
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == Build.VERSION.RELEASE
    }

    /**
     * Compares the manufacturer and the brand case-insensitively against decrypted names, and
     * either match is enough.
     */
    private fun isSpecificVendorDevice(): Boolean {
        return StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            .equals(Build.MANUFACTURER, true) ||
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    .equals(Build.BRAND, true)
    }

    /**
     * Checked only on ColorOS; the release is compared with five decrypted values, and the ||
     * chain stops at the first match.
     */
    private fun matchesKnownRelease(): Boolean {
        if (DeviceInfo.isColorOs()) {
            val release = Build.VERSION.RELEASE
            return StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == release ||
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == release ||
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == release ||
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == release ||
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == release
        }
        return false
    }

    private fun isSpecificVendorBrand(): Boolean {
        return StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            .equals(Build.MANUFACTURER, true) ||
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    .equals(Build.BRAND, true)
    }

    private fun isBuildMatchOnAltRom(): Boolean {
        return DeviceInfo.isEmuiOs() &&
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == Build.VERSION.RELEASE
    }

    /**
     * The wallpaper is read through the application from AppContextHolder, not the passed context,
     * which may be null. wallpaperInfo is null when a static image is set, so only a live
     * wallpaper whose package equals packageName exactly gives true.
     */
    fun isCurrentWallpaperPackage(context: Context?, packageName: String): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getApplication())
        val wallpaperInfo: WallpaperInfo? = wallpaperManager.wallpaperInfo
        if (wallpaperInfo != null && wallpaperInfo.packageName == packageName) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return true
        }
        return false
    }

    fun isDisabled(): Boolean = false

    /**
     * Counts as granted when WallpaperImageManager reports the live wallpaper as active.
     */
    fun isPermissionGranted(context: Context): Boolean {
        return WallpaperImageManager.getInstance().isLiveWallpaperActive(context)
    }

    /**
     * The Int argument and both callbacks are forwarded unchanged to WallpaperImageManager's
     * picker.
     */
    fun requestPermission(activity: Activity, wallpaperServicePackageName: Int, successCallback: Runnable, cancelCallback: Runnable) {
        WallpaperImageManager.getInstance().openLiveWallpaperPicker(activity, wallpaperServicePackageName, successCallback, cancelCallback)
    }

    /**
     * Evaluated left to right, so the EMUI mismatch checks run before the ColorOS release check
     * and any true result ends the chain.
     */
    fun needsSpecialRomHandling(): Boolean {
        return isBuildMismatchOnVendorRom() || isBuildMismatchOnOtherRom() || matchesKnownRelease()
    }

    // On Funtouch OS this yields true only when WeChat is not installed.
    fun isWeChatInstalled(): Boolean {
        wxInstalledCache?.let { return it }
        if (DeviceInfo.isFuntouchOs()) {
            // The API object is created with the cached app key from AppConfig, and
            // isWXAppInstalled queries the device.
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(AppContextHolder.getApplication(), AppConfig.getCachedAppKey())
            if (iwxapi.isWXAppInstalled) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                wxInstalledCache = false
                return false
            }
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            wxInstalledCache = true
            return true
        }
        // Outside Funtouch the answer does not depend on WeChat at all: Harmony or EMUI below API
        // 30 gives true. For example, EMUI on API 29 gives true, on API 30 false, and any other
        // ROM gives false. This result is cached as well.
        val fallback = (DeviceInfo.isHarmonyOs() || DeviceInfo.isEmuiOs()) && Build.VERSION.SDK_INT < 30
        wxInstalledCache = fallback
        return fallback
    }

    fun hasOverlayPermission(): Boolean {
        overlayCache?.let { return it }
        // All four inputs are gathered before the ROM branch, so the WeChat lookup runs even on
        // ROMs whose branch ignores it.
        val application: Application = AppContextHolder.getApplication()
        val permissionGranted = isPermissionGranted(application)
        val canDrawOverlay = Settings.canDrawOverlays(AppContextHolder.getApplication())
        val wechatInstalled = WXAPIFactory.createWXAPI(AppContextHolder.getApplication(), AppConfig.getCachedAppKey()).isWXAppInstalled

        // The first matching ROM check wins, in the order Funtouch, ColorOS, Harmony, EMUI; a
        // device reporting both Harmony and EMUI takes the Harmony branch, which ignores
        // permissionGranted.
        when {
            DeviceInfo.isFuntouchOs() -> {
                if (canDrawOverlay) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                // Without the overlay grant, Funtouch still passes when the live wallpaper is
                // active and WeChat is present.
                if (permissionGranted && wechatInstalled) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return false
            }
            DeviceInfo.isColorOs() -> {
                if (canDrawOverlay) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                if (permissionGranted) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return false
            }
            // Harmony passes only with the overlay grant.
            DeviceInfo.isHarmonyOs() -> {
                if (canDrawOverlay) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return false
            }
            DeviceInfo.isEmuiOs() -> {
                if (canDrawOverlay) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                if (permissionGranted) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    overlayCache = true
                    return true
                }
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return false
            }
            else -> return false
        }
    }

    /**
     * True on EMUI when the release equals either of two decrypted values.
     */
    fun isSpecialRom(): Boolean {
        return isBuildMatchOnAltRom() || isBuildMatchOnRom()
    }

    fun canUseOverlayWithWeChat(): Boolean {
        // The first call fills wxInstalledCache, while the overlay grant is read fresh on each
        // call; && skips the overlay check when the first factor is false.
        return isWeChatInstalled() && Settings.canDrawOverlays(AppContextHolder.getApplication())
    }

    /**
     * Any exception from reading the drawable is treated as no wallpaper and gives false, as does
     * a null drawable.
     */
    fun isWallpaperDrawableSet(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getApplication())
        return try {
            wallpaperManager.drawable != null
        } catch (ignored: Exception) {
            false
        }
    }
}
