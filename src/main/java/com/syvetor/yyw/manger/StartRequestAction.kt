package com.syvetor.yyw.manger

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.deskcomponent.WidgetManager
import com.syvetor.yyw.stats.EventReporter

/**
 * 开始请求时按流程状态分别处理
 */
internal class StartRequestAction(private val manager: YYWStartFlowManager) : () -> Unit {

    override fun invoke() {
        if (manager.isFirstRunPending()) {

            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val widgetManager = WidgetManager
            if (widgetManager.isWidgetAvailable()) {
                EventReporter.setNeedSettingDesktopComponent(true)
                widgetManager.scheduleRequest(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            }
            ThreadHelper.postDelayed({
                manager.launchStartFlow()
            }, 2000)
        } else if (manager.needsSplashWidget()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val widgetManager = WidgetManager
            if (widgetManager.isWidgetAvailable()) {
                EventReporter.setNeedSettingDesktopComponent(true)
                widgetManager.scheduleRequest(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            }
        } else if (manager.shouldDelayStart()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            ThreadHelper.postDelayed({
                manager.launchStartFlow()
            }, 2000)
        }
    }

}
