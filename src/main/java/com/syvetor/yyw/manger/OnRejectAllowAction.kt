/*
 * Reports a permission event, asks the wallpaper controller to check overlay permission, and only
 * then calls the supplied callback, so the callback always runs after the check starts.
 */
package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.stats.EventReporter
import com.syvetor.yyw.wallpager.WallpaperController

internal class OnRejectAllowAction(
    private val allowCallBack: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        EventReporter.reportPermissionValue(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        WallpaperController.getInstance().checkOverlayPermission()
        allowCallBack.invoke()
    }

}
