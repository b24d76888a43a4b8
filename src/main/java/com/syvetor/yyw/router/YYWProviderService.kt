/*
 * Registered with ARouter at its route path, this service overrides only the members below; every
 * other IYYWService member goes to a YYWEmptyService instance. Most overrides forward to the
 * module's singletons. The two start-flow overrides first ask RemoteConfigManager asynchronously
 * whether splash control is enabled, and carry on inside that callback.
 */
package com.syvetor.yyw.router

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.callback.BiCallback
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.basis.componentprovider.yyw.IYYWService
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AnalyticsTracker
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.manger.CallbackRegistry
import com.syvetor.yyw.manger.YYWStartFlowManager
import com.syvetor.yyw.notification.NotificationReminder
import com.syvetor.yyw.service.HBService
import com.syvetor.yyw.shortcut.ShortcutHelper
import com.syvetor.yyw.utils.DeskWidgetManager
import com.syvetor.yyw.web.YYWWebInterface

/**
 * The yyw module's service: its start flow, web bridge, entry tracking and resident notification.
 * What the module does not take part in answers as YYWEmptyService does.
 */
@Route(path = "/gz_yyw/service/yyw")
class YYWProviderService : IYYWService by YYWEmptyService() {

    override fun getWebConfig(): WebBridge = YYWWebInterface()

    override fun checkDoubleState(commonRunnable: BiCallback<Boolean, Boolean>?) {
        // Returns at once: commonRunnable, which may be null, is handed to YywFlowDecisionCallback
        // and used only when the config arrives.
        RemoteConfigManager.getInstance().checkEnableConfig(YywFlowDecisionCallback(commonRunnable))
    }

    override fun runWithDeviceActivate(deviceActivate: Boolean, activity: Activity?, runnable: Runnable) {
        // Inside the callback, the flow starts only for an activated device, and runnable runs
        // after that. When this happens depends on YywStartFlowCallback, not on the caller.
        RemoteConfigManager.getInstance().checkEnableConfig(YywStartFlowCallback {
            if (deviceActivate) YYWStartFlowManager.getInstance().start()
            runnable.run()
        })
    }

    override fun onAppStart() {
        // Both config queries are asynchronous, so the shortcut, widget and notification steps
        // below do not wait for them.
        RemoteConfigManager.getInstance().checkEnabled(YywStartCallback())
        RemoteConfigManager.getInstance().checkOverlayNotificationEnabled(DelayedNotificationCallback())
        ShortcutHelper.instance.createShortcuts()
        DeskWidgetManager.getInstance().checkAndStart()
        NotificationReminder.getInstance().clearRemoteState()
    }

    override fun startService() {
        HBService.startHBService()
    }

    override fun scheduleEntry(activityEntry: String, delay: Long) {
        // Once posted, nothing here cancels it. After the delay it opens the entry with false as
        // the second argument.
        ThreadHelper.postDelayed({
            AppEntryManager.getInstance().openAppEntryAuto(activityEntry, false, BackgroundTaskCallback())
        }, delay)
    }

    /** Ad pages the yyw pages opened report their close here; the pages waiting on it go on. */
    override fun recordEvent(type: String) {
        AnalyticsTracker.track(type)
        // Records the event before calling CallbackRegistry's runAll.
        CallbackRegistry.getInstance().runAll()
    }

    /**
     * Cold-start state lives in AppEntryManager; this getter and setColdStart only read and write
     * it.
     */
    override fun isColdStart(): Boolean = AppEntryManager.getInstance().isColdStartUp

    override fun setColdStart(isColdStart: Boolean) {
        AppEntryManager.getInstance().setColdStartUp(isColdStart)
    }

    override fun getEntryName(): String? = AppEntryManager.getInstance().openAppEntry

    /** The agreement the privacy gate stored. */
    override fun isPrivacyAccepted(): Boolean = AbTestManager.getInstance().isAttributed
}
