package com.syvetor.main.ad

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.statistics.AppEventReporter
import org.json.JSONObject

/**
 * Splash ad page events, reported through the main service and the app event reporter.
 */
object SplashTracker {

    fun trackStartFlowCreate() = AppEventReporter.markSessionStart()

    fun trackSplashShow() = ComponentManager.getInstance().getMainService().onSplashAdShow(JSONObject())

    fun trackSplashComplete() = ComponentManager.getInstance().getMainService().onSplashAdClose(JSONObject())

    fun trackSplashScreenInVisible() = AppEventReporter.markLaunchTime()

    fun trackAdPageFinish() = AppEventReporter.reportForeground()
}
