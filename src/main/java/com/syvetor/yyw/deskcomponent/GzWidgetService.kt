/*
 * A started service that turns each start command into one action and then stops itself. On
 * Android 8.0 (API 26) and later it first shows a low-importance foreground notification. It then
 * reads an integer action from the intent and runs handleAction on a ThreadHelper thread. Actions
 * 2 to 4 start the app or one of its entries and set the shared isRunning flag. Any other action
 * shows a widget with the intent's message.
 */
package com.syvetor.yyw.deskcomponent

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.blankj.utilcode.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.ActivityUtils
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.reporting.R
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.vipgift.StringDecryptor
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class GzWidgetService : Service() {

    companion object {
        const val NOTIFICATION_ID = 10001
        @JvmField
        val CHANNEL_ID: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        @JvmField
        val CHANNEL_NAME: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        @JvmField
        val EXTRA_MESSAGE: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        @JvmField
        val EXTRA_ACTION: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        const val ACTION_DEFAULT = 1
        const val ACTION_LAUNCH_APP = 2
        const val ACTION_SECONDARY = 3
        const val ACTION_PRIMARY = 4

        /**
         * Set to true by launchDefault, startPrimary and startSecondary; nothing in this class
         * sets it back to false.
         */
        var isRunning = false

        /**
         * Codes 2, 3 and 4 each have a branch; ACTION_DEFAULT (1) and any unknown code fall to
         * else. For example, an intent without the action extra gives 0 from getIntExtra, so it
         * ends up showing the widget.
         */
        private fun handleAction(action: Int, intent: Intent) {
            when(action) {
                ACTION_LAUNCH_APP -> {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    launchDefault()
                }
                ACTION_SECONDARY -> startSecondary()
                ACTION_PRIMARY -> startPrimary()
                else -> {
                    val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    // A null or empty message extra is replaced by the fallback text, so
                    // showWidget never gets null or "".
                    val text = intent.getStringExtra(EXTRA_MESSAGE).takeIf { !it.isNullOrEmpty() } ?: msg
                    WidgetManager.showWidget(text)
                }
            }
        }

        fun launchDefault() {
            isRunning = true
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
        }

        fun startPrimary() {
            isRunning = true
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            // The callback ignores its result, so navigation runs whenever the callback fires,
            // whether result is true, false or null. The route gets one boolean extra set to true,
            // and withTransition(0,0) opens it with no animation.
            AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), false, object: Callback<Boolean?> {
                override fun onResult(result: Boolean?) {
                    ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).withBoolean(StringDecryptor.decrypt(byteArrayOf(),
                        byteArrayOf()), true).withTransition(0,0).navigation()
                }
            })
        }

        /**
         * Follows the same open-entry-then-navigate steps as startPrimary and only calls
         * withTransition and withBoolean in the other order.
         */
        fun startSecondary() {
            isRunning = true
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), false, object: Callback<Boolean?> {
                override fun onResult(result: Boolean?) {
                    ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).withTransition(0,0).withBoolean(StringDecryptor.decrypt(byteArrayOf(),
                        byteArrayOf()), true).navigation()
                }
            })
        }
    }


    /**
     * Below API 26 nothing is posted and startForeground is never called. If the
     * NotificationManager lookup returns null, the channel is skipped, but the notification is
     * still built and startForeground still runs.
     */
    private fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW).apply {
                enableVibration(false)
                enableLights(false)
            }
            val notificationManager = AppContextHolder.getContext().getSystemService(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())) as NotificationManager?
            notificationManager?.createNotificationChannel(channel)
            val notification = Notification.Builder(AppContextHolder.getContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setCategory(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                .build()
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }

    /**
     * The action is read here before the work moves to the background thread. stopSelf is called
     * right away and does not wait for handleAction to finish. That is possible because
     * handleAction lives in the companion and does not use the service instance.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        startForegroundNotification()
        val action = intent.getIntExtra(EXTRA_ACTION, 0)
        ThreadHelper.execute {
            handleAction(action, intent)
        }
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported; clients can only start this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
