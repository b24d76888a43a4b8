package com.syvetor.yyw.utils

import android.app.Application
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.constants.AppConfig
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.config.YYWUserGroupTestManager
import com.syvetor.yyw.deskcomponent.WidgetManager
import com.syvetor.yyw.manger.AutoPullUpManager
import com.syvetor.yyw.notification.NotificationReminder
import java.text.SimpleDateFormat
import java.util.Locale

class DeskWidgetManager private constructor() {
    companion object {
        private val INSTANCE: DeskWidgetManager = SingletonHolder.getInstance()
        fun getInstance(): DeskWidgetManager {
            return INSTANCE
        }
        private object SingletonHolder {
            private val instance: DeskWidgetManager = DeskWidgetManager()
            fun getInstance(): DeskWidgetManager {
                return instance
            }
        }
    }

    private var activeSession: ScreenStatusReceiver? = null
    var enabled = false
    private var retryCount = 0
    private var maxRetryCount = 3
    private var intervalMillis = 10 * 60 * 1000L
    private var lastRetryTime: Long = -1
    private var lastDate: String = ""   // 上次重试的日期

    private fun isWithinRetryWindow(): Boolean {
        if (lastRetryTime < 0) {
            return false
        }
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

        val encrypted = byteArrayOf()
        val key = byteArrayOf()
        val tag = StringDecryptor.decrypt(encrypted, key) + (System.currentTimeMillis() - lastRetryTime)

        // 检测是否在10分钟时间窗口内
        return System.currentTimeMillis() - lastRetryTime < intervalMillis
    }
    private fun isRetryLimitReached(): Boolean {
        // 第一次调用时记录当前日期，日期变化时重置retryCount
        if (lastDate.isEmpty()) {
            lastDate = getCurrentDateString()
        } else if (lastDate != getCurrentDateString()) {
            lastDate = TimeUtils.getNowString(
                SimpleDateFormat(
                    StringDecryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    Locale.getDefault()
                )
            )
            retryCount = 0 // 重置Int值
        }
        return retryCount >= maxRetryCount
    }
    private fun getCurrentDateString(): String {
        val simpleDateFormat = SimpleDateFormat(
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ),
            Locale.getDefault()
        )
        // 格式化当前时间为字符串
        return TimeUtils.getNowString(simpleDateFormat)
    }

    fun checkAndStart(){
        val featureEnabled = AbTestManager.getInstance().isDeskWidgetEnabled
        if(!featureEnabled){
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            return
        }
        val blocked = AbTestManager.getInstance().isDeskInitAllowed
        if(!blocked){
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            return
        }
        RemoteConfigManager.getInstance().checkEnableConfig(object : Callback<Boolean> {
            override fun onResult(result: Boolean?) {
                if(result == true){
                    StringDecryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    StringDecryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    val receiver = ScreenStatusReceiver()
                    receiver.setListener(DeskInitCallback(this@DeskWidgetManager))
                    receiver.register()
                    activeSession = receiver
                }else{
                    StringDecryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    StringDecryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                }
            }
        })
    }

    class DeskInitCallback(private val manager:DeskWidgetManager) : ScreenStatusReceiver.ScreenStatusListener{
        override fun onScreenEventOne() {
            manager.enabled = true
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            ThreadHelper.post(manager.initRunnable)

            WidgetManager.cancelCheck()
            RemoteConfigManager.getInstance().checkOverlayNotificationEnabled(EnabledCallback())
            AutoPullUpManager.getInstance().tryScheduleNext()
        }

        override fun onScreenEventThree() {
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )

            val channel = AppConfig.CHANNEL
            if( channel.contains(
                StringDecryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            || channel.contains(
                StringDecryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )){
                ThreadHelper.postDelayed({AppLaunchHelper.registerStartCallback()},30000L)
            }else{
                AppLaunchHelper.registerStartCallback()
            }
            if(!AutoPullUpManager.getInstance().tryPullUp(true)){
                AutoPullUpManager.getInstance().scheduleNext()
                if (YYWUserGroupTestManager.instance.returnCachedFlag() == true) {
                    if (!WidgetManager.hasEnoughWidgets()) {
                        ThreadHelper.postDelayed({
                            WidgetManager.requestConfig()
                        }, 500L)
                    }
                } else {
                    //确认组件是否都添加
                    val application: Application = AppContextHolder.getApplication()
                    if (!WidgetManager.allWidgetsPlaced(application)) {
                        if (!WidgetCacheStore.isWidgetFlag()) {
                            ThreadHelper.postDelayed({
                                WidgetManager.requestConfig()
                            }, 500L)
                        } else {
                            StringDecryptor.decrypt(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                            StringDecryptor.decrypt(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        }
                        // 组件未全部添加，一分钟后再次请求配置
                        ThreadHelper.postDelayed(manager.initRunnable, 60000L)
                    } else {
                        StringDecryptor.decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                        StringDecryptor.decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    }
                }
            }
        }

        override fun onScreenEventTwo() {
            manager.enabled = false
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
            RemoteConfigManager.getInstance().checkOverlayNotificationEnabled(DisabledCallback())
        }

        class EnabledCallback : Callback<Boolean> {
            override fun onResult(result: Boolean?) {
                if (result == true ) {
                   NotificationReminder.getInstance().resetChannelSettings()
                }
            }
        }

        class DisabledCallback : Callback<Boolean> {
            override fun onResult(result: Boolean?) {
                if (result == true ) {
                    NotificationReminder.getInstance().resetRemoteViews()
                }
            }
        }

    }
    private val initRunnable = Runnable {
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        WidgetManager.requestConfig()
    }

}
