package com.syvetor.yyw.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.service.HBService

object AppLaunchHelper {
    private var startCallbackRegistered = false

    /** True when no page of the app is open besides [activity]. */
    fun isTopActivity(activity: Activity?): Boolean {
        val activities = ActivityUtils.getActivityList()
        return activities.isEmpty() || (activities.size == 1 && activities[0] == activity)
    }

    fun isTaskRootOnly(): Boolean = isTopActivity(null)

    /** On a cold start the app config is fetched before the caller goes on. */
    fun requestConfig(coldStart: Boolean, callback: Callback<Boolean>) {
        if (coldStart) {
            ComponentManager.getInstance().getConfigProvider().requestAppConfig(callback)
        } else {
            callback.onResult(true)
        }
    }

    fun startServiceIfAllowed() {
        if (NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()) {
            HBService.startHBService()
        }
    }

    /** Follows the app's pages so that AppEntryManager sees it go to the background and come back. */
    fun registerStartCallback() {
        if (startCallbackRegistered) return
        startCallbackRegistered = true
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = AppEntryManager.getInstance().resumeIfRecent()
            override fun onActivityPaused(activity: Activity) = AppEntryManager.getInstance().recordPauseTime()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
