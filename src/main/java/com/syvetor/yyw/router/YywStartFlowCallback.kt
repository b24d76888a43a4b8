/*
 * Prepares the start flow from a Boolean result and then runs the optional Runnable on both
 * branches. A true result may restore the default app entry, tops up desk widget requests on
 * Funtouch OS and applies the A/B group flag. A false or null result sets the flow type to
 * NOT_GO_YYW_FLOW instead.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DeviceInfo
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.config.YYWUserGroupTestManager
import com.syvetor.yyw.deskcomponent.WidgetManager
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.manger.RemoteFlagStore
import com.syvetor.yyw.manger.YYWStartFlowManager

/**
 * YYW 流程启动回调
 *
 * 根据结果设置启动流程，并在最后执行回调
 */
class YywStartFlowCallback(
    private val callback: Runnable?
) : Callback<Boolean> {

    override fun onResult(result: Boolean?) {
        if (result == true) {
            // The default entry is restored unless the cached flag is exactly true and the store
            // is enabled; a null cached flag also restores it.
            if (RemoteFlagStore.getInstance().cachedFlag != true || !RemoteFlagStore.getInstance().enabled) {
                AppEntryManager.getInstance().restoreDefaultEntry()
            }

            // 桌面小组件数量不足上限时补充请求
            if (DeviceInfo.isFuntouchOs()) {
                val widgetLimit = YYWUserGroupTestManager.instance.getCode()
                // Example: a limit of 3 with 1 widget placed posts 2 requests; a count at or above
                // the limit posts nothing.
                val countWidgets = widgetLimit - WidgetManager.countWidgets(AppContextHolder.getApplication())
                if (countWidgets > 0) {
                    for (i in 0 until countWidgets) {
                        WidgetManager.postRequest(
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                            0L,
                            false
                        )
                    }
                }
            }

            // 应用AB测试分组
            YYWStartFlowManager.getInstance()
                .applyGroupFlag(AbTestManager.getInstance().getGroupFlag())

            // 执行回调
            callback?.run()
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            YYWStartFlowManager.getInstance().flowType =
                YYWStartFlowManager.START_FLOW_TYPE.NOT_GO_YYW_FLOW

            // 仍然执行回调
            callback?.run()
        }
    }
}
