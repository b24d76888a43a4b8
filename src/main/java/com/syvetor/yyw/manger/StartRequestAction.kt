/*
 * Handles a start request by checking the manager's states in a fixed priority: first-run pending,
 * then splash widget needed, then delayed start. In the first two cases, a widget request is
 * posted and desktop-component setup is marked as needed, but only when the widget can be shown.
 * The first-run and delayed-start cases also launch the start flow after 2000 ms. When no state
 * applies, nothing happens.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.utils.AppContextHolder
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
            if (widgetManager.canShowWidget(AppContextHolder.getContext())) {
                EventReporter.setNeedSettingDesktopComponent(true)
                widgetManager.postRequest(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), 0L, false)
            }
            // The launch is posted with a delay, so it always follows the widget request made just
            // above.
            ThreadHelper.postDelayed({
                manager.launchStartFlow()
            }, 2000)
        } else if (manager.needsSplashWidget()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val widgetManager = WidgetManager
            if (widgetManager.canShowWidget(AppContextHolder.getContext())) {
                EventReporter.setNeedSettingDesktopComponent(true)
                widgetManager.postRequest(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), 0L, false)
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
