/*
 * Holds an ad back for a delay read from a JSON config, then on the main thread either drops it or
 * opens a window in which it may be shown. show() stores the AdLoader in companion state and
 * schedules checkAndShow after the delay. checkAndShow skips the wait for VIP users, or else arms
 * pendingRunnable and posts an 8000 ms expiry. cancel() inside that window runs showAd, which
 * finishes non-BaseActivity activities and shows the held ad; otherwise finishAd reports and
 * clears. release() drops the held ad and every scheduled callback.
 */
package com.syvetor.basis.appconfig

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.ad.AdLoader
import com.syvetor.basis.base.activity.BaseActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.statistics.StatisticsReporter
import com.blankj.utilcode.util.NetworkUtils
import com.syvetor.vipgift.StringDecryptor
import org.json.JSONObject

class AdHoldManager private constructor() {

    companion object {
        /**
         * Exposed as a static field to Java callers and computed once, when the companion is first
         * loaded.
         */
        @JvmField
        val KEY: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        /**
         * This state is shared by the singleton: the ad held between show() and its outcome, the
         * splash flag captured at show(), and the showAd call that cancel() triggers.
         */
        private var pendingAd: AdLoader? = null
        private var adEnabled: Boolean = false
        private var pendingRunnable: Runnable? = null

        private val instance = Holder.instance
        fun getInstance(): AdHoldManager = instance
        
        /**
         * 广告完成，报告完成事件
         */
        private fun finishAd(reportType: String) {
            // Cleared first, so a cancel() after the window has expired finds nothing to run.
            pendingRunnable = null
            val adComponent = pendingAd?.getAdComponent()
            val adBean = pendingAd?.getAdBean()
            StatisticsReporter.reportFinish(adComponent, adBean, reportType)

            val msgVar = byteArrayOf()
            val msgConfig = byteArrayOf()
            StringDecryptor.decrypt(msgVar, msgConfig)

            pendingAd = null
        }
        /**
         * 显示广告
         */
        private fun showAd(reportType: String, instance: AdHoldManager) {
            val adComponent = pendingAd?.getAdComponent()
            val adBean = pendingAd?.getAdBean()
            StatisticsReporter.reportShow(adComponent, adBean, reportType)

            val msg2Var = byteArrayOf()
            val msg2Config = byteArrayOf()
            StringDecryptor.decrypt(msg2Var, msg2Config)
            
            // closeOtherActivities reads pendingAd to show it, so it must run before pendingAd is
            // cleared.
            instance.closeOtherActivities()
            pendingAd = null
        }
        
        /**
         * 检查并显示广告（核心逻辑）
         */
        private fun checkAndShow(instance: AdHoldManager) {
            // 检查是否已经是VIP
            if (ComponentManager.getInstance().getAccountProvider().isVip) {
                val skipVar = byteArrayOf()
                val skipConfig = byteArrayOf()
                StringDecryptor.decrypt(skipVar, skipConfig)
                // VIP users skip the waiting window. The held ad is still shown by
                // closeOtherActivities, but only if it finished at least one activity.
                instance.closeOtherActivities()
                pendingAd = null
            } else {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                // The reason depends on the case: with ads enabled it varies with network
                // connectivity, and otherwise a third value is used. The same reason goes to both
                // the show and the finish report.
                var systemReason = ""
                if (adEnabled) {
                    if (NetworkUtils.isConnected()) {
                        systemReason = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    } else {
                        systemReason = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    systemReason = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                }
                val finalSystemReason = systemReason
                pendingRunnable = Runnable { showAd(finalSystemReason, instance) }
                // The code waits only when both the flag captured in show() and the ad provider
                // are enabled. Otherwise nothing is armed and the held ad is dropped.
                val shouldWait: Boolean = adEnabled && ComponentManager.getInstance().getAdProvider().isEnabled()
                if (shouldWait) {
                    // After 8000 ms the window expires and finishAd reports. A cancel() before
                    // then runs showAd and removes this callback.
                    instance.timeoutHandler.postDelayed(Runnable { finishAd(finalSystemReason) }, 8000)
                } else {
                    val skip2Var = byteArrayOf()
                    val skip2Config = byteArrayOf()
                    StringDecryptor.decrypt(skip2Var, skip2Config)
                    pendingRunnable = null
                    pendingAd = null
                }
            }
        }
    }

    /**
     * Two separate main-thread handlers are used, so clearing the show() delay does not cancel an
     * armed 8000 ms expiry, and the reverse.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * This is a single runnable instance, so each show() reposts the same check.
     */
    private val timeoutRunnable: Runnable = Runnable { checkAndShow(this) }

    fun show(jsonObject: JSONObject, adLoader: AdLoader?) {
        val timeoutVar = byteArrayOf()
        val timeoutConfig = byteArrayOf()
        // The delay is in seconds. A missing key gives -1, which schedules nothing.
        val timeout = jsonObject.optLong(StringDecryptor.decrypt(timeoutVar, timeoutConfig), -1)
        
        // Captured here and read later by checkAndShow, so a change made after show() is not seen.
        adEnabled = SplashConfig.getInstance().isAdEnabled

        val runnable = timeoutRunnable
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + jsonObject + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + adLoader?.getAdBean()?.getAdSourceType()?.name

        // Example: a timeout of 3 posts the check 3000 ms later. A second show() before then
        // replaces the earlier schedule and the held AdLoader.
        if (timeout > 0) {
            delayHandler.removeCallbacksAndMessages(null)
            delayHandler.postDelayed(runnable, (timeout * 1000))
            pendingAd = adLoader
        }
    }

    fun cancel() {
        // Runs the armed showAd if the window is still open. Clearing timeoutHandler afterwards
        // means the expiry report is never sent.
        pendingRunnable?.run()
        pendingRunnable = null

        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun release() {
        // After this, neither a pending check nor an expiry fires.
        pendingAd = null
        delayHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)

        val release3Var = byteArrayOf()
        val release3Config = byteArrayOf()
        StringDecryptor.decrypt(release3Var, release3Config)
    }

    /**
     * 关闭除BaseActivity以外的所有Activity
     */
    private fun closeOtherActivities() {
        // Finishes every listed activity that is not a BaseActivity. Only if at least one was
        // finished does it release the proxy's handlers and show the held ad component, and it
        // does nothing more when pendingAd is null.
        val activities = ActivityUtils.getActivityList()
        if (activities != null && !activities.isEmpty()) {
            var hasClosedActivity = false
            for (activity in activities) {
                if (activity !is BaseActivity) {
                    activity.finish()
                    var closeTag = byteArrayOf()
                    var tagConfig = byteArrayOf()
                    StringDecryptor.decrypt(closeTag, tagConfig)
                    hasClosedActivity = true
                }
            }

            if (hasClosedActivity) {
                val adLoader = pendingAd

                var listener = adLoader?.getListener()
                // Only the AdListenerProxy type offers releaseHandlers, so other listeners are
                // left as they are.
                if (listener is AdLoader.AdListenerProxy) {
                    listener.releaseHandlers()
                }

                adLoader?.getAdComponent()?.show()
            }
        }
    }

    /**
     * Holds the single instance, created when the companion first reads it.
     */
    private object Holder {
        val instance = AdHoldManager()
    }
}
