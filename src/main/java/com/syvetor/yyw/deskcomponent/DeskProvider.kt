package com.syvetor.yyw.deskcomponent

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.desk.IDeskProvider
import com.syvetor.basis.componentprovider.desk.IFloatModuleService
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.notification.YYWNotificationPolytechnicActivity
import com.syvetor.yyw.stats.ActivityStatsReporter
import com.syvetor.yyw.stats.DesktopStateReporter

/** The desk part seen from the app: widgets refreshed and state reported as the app comes and goes. */
class DeskProvider : IDeskProvider, IFloatModuleService {

    private fun isTrampoline(activity: Activity?) =
        activity is WidgetPolytechnicActivity || activity is YYWNotificationPolytechnicActivity

    override fun syncOnForeground() = DesktopStateReporter.reportCurrentState()

    override fun refresh() = BaseAppWidgetProvider.refreshAllWidgets(AppContextHolder.getContext())

    override fun onAppForeground(activity: Activity) = ActivityStatsReporter.trackVisibility(true)

    override fun onAppBackground(activity: Activity) = ActivityStatsReporter.trackVisibility(false)

    /** The widget and notification trampolines open the app's entry themselves. */
    override fun shouldInterceptOpenAd(activity: Activity) = isTrampoline(activity)

    override fun isScreenOnSwitch() =
        (AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    /** The process still holds a page of the app besides the trampolines, so an open is a warm one. */
    override fun isKeepAlive() = ActivityUtils.getActivityList().any { !isTrampoline(it) }
}
