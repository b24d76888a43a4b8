/*
 * Ends a wallpaper-only flow: it ignores the result, clears the manager's flow state, then starts
 * the main launch.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.model2.LaunchConfig
import com.syvetor.basis.componentprovider.ComponentManager

/**
 * 只设置壁纸时的完成回调
 */
internal class JustWallpaperFinishCallback(
    private val manager: YYWStartFlowManager,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        manager.resetFlowState(false)
        // The second flag is the inverse of isWallpaperEnabled, so it is true only when wallpaper
        // is disabled.
        ComponentManager.getInstance().getMainService().pageManager
            .startLaunch(LaunchConfig(false, !manager.isWallpaperEnabled()))
    }


}
