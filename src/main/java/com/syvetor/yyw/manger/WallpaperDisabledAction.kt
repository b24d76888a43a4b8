/*
 * Answers the given callback with false when invoked, doing nothing else, so the caller gets a
 * negative result.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

/**
 * 壁纸设置不可用的时候回调回去
 */
internal class WallpaperDisabledAction(
    private val notEnableWallpaperRunnable: Callback<Boolean>,
) : () -> Unit {

    override fun invoke() {
        notEnableWallpaperRunnable.onResult(false)
    }
}
