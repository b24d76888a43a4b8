/*
 * Relaunches this app by its own package name whenever a result arrives, and never reads the
 * result value. When the splash launch setting is on, the launch is posted through
 * ThreadHelper.runOnUiThread; otherwise it runs at once on the calling thread.
 */
package com.syvetor.yyw.router

import com.blankj.utilcode.util.AppUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor

/**
 * 延迟任务回调
 *
 * 开屏开启时交给 RespUtils 调度执行，否则立即执行
 */
class BackgroundTaskCallback : Callback<Boolean> {

    override fun onResult(result: Boolean?) {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        val isSplashEnabled = SplashConfig.getInstance().isLaunchEnabled
        // Only the splash config chooses the path; a true, false or null result behaves the same.
        if (isSplashEnabled) {
            ThreadHelper.runOnUiThread {
                runDeferredTask()
            }
        } else {
            runDeferredTask()
        }
    }

    private fun runDeferredTask() {
        AppUtils.launchApp(AppUtils.getAppPackageName())
    }
}
