/*
 * Passes the permission-check activity's events on to the start-flow manager. Grant and deny both
 * report desktop visibility and store the first-run flag. With an allow callback, they notify it,
 * reset the manager's running flag after 500 ms and schedule the final step through the manager;
 * without one, they finish directly. A grant finishes by setting the wallpaper through the
 * manager, while a deny reports false. onWallpaperRequest pushes a named activity entry onto the
 * page stack, and onActivityResumed removes the same entry.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.appconfig.PageInfo
import com.syvetor.basis.appconfig.PageStack
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity
import com.syvetor.yyw.stats.DesktopStateReporter
import com.syvetor.yyw.stats.LaunchReporter
import com.syvetor.yyw.stats.WallpaperEventReporter
import com.syvetor.yyw.utils.EventReporter

/**
 * 权限检查界面的回调处理
 */
class WallPagerPermissionCallback(
    private val isUserOurWallPaper: Boolean,
    private val finishRunnable: Runnable,
    private val allowCallback: ((Boolean) -> Unit)?,
    private val manager: YYWStartFlowManager,
    private val finishCallback: Callback<Boolean>,
) : WallPagerCheckPermissionActivity.WallpaperPermissionCallback {

    /**
     * Continuing the normal start flow also counts as one wallpaper request for the limiter.
     */
    override fun onGoOnAppStartFlow() {
        finishRunnable.run()
        WallpaperRequestLimiter.getInstance().recordWallpaperRequest()
    }

    /**
     * 点击允许按钮的回调
     */
    override fun onWallpaperGranted() {
        EventReporter.reportAppLaunch()
        // 埋点：桌面小组件状态上报
        DesktopStateReporter.reportVisibility(true)
        WidgetCacheStore.setFirstRunFlag(true)
        // With an allow callback, the caller learns the result at once and the wallpaper is set
        // later through scheduleFinish; without one, it is set immediately.
        allowCallback?.let {
            it(true)
            ThreadHelper.postDelayed({
                resetFlowAfterAllow(manager)
            }, 500)
            manager.scheduleFinish {
                manager.finishSetWallPager(isUserOurWallPaper, finishCallback)
            }
        } ?: manager.finishSetWallPager(isUserOurWallPaper, finishCallback)
    }

    override fun onStartupCheck() {

        LaunchReporter.setFromSystemPermissionPage(true)
        WallpaperEventReporter.trackWallpaperState1(isUserOurWallPaper)
    }


    override fun onWallpaperRequest() {
        PageStack.getInstance().push(
            PageInfo.ofActivity(PageInfo.ActivityInfo2().apply {
                className = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            })
        )
    }

    /**
     * Removes the entry pushed by onWallpaperRequest; the two match only because both build the
     * same class name.
     */
    override fun onActivityResumed() {
        PageStack.getInstance().removePage(
            PageInfo.ofActivity(PageInfo.ActivityInfo2().apply {
                className = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            })
        )
    }

    override fun onWallpaperDenied() {
        // 埋点：桌面小组件状态上报
        DesktopStateReporter.reportVisibility(false)
        WidgetCacheStore.setFirstRunFlag(false)
        allowCallback?.let {
            it(false)
            ThreadHelper.postDelayed({
                resetFlowAfterReject(manager)
            }, 500)
            manager.scheduleFinish {
                finishCallback.onResult(false)
            }
        } ?: run {
            DesktopStateReporter.reportWidgetState(false)
            WidgetCacheStore.setDailyFlag(false)
            finishCallback.onResult(false)
            ThreadHelper.postDelayed({
                resetFlowAfterNoCallback(manager)
            }, 500)
        }
    }

    companion object {
        /**
         * All three resets do the same thing: they mark the flow as not running.
         */
        private fun resetFlowAfterAllow(manager: YYWStartFlowManager) {
            manager.setFlowRunning(false)
        }

        private fun resetFlowAfterReject(manager: YYWStartFlowManager) {
            manager.setFlowRunning(false)
        }

        private fun resetFlowAfterNoCallback(manager: YYWStartFlowManager) {
            manager.setFlowRunning(false)
        }
    }

}
