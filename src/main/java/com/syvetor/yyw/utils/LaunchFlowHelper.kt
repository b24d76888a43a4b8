/*
 * Decides which screen to open once launch work finishes, based on login, VIP and new-user flags,
 * splash and ad settings, and guide and privacy state. The public entry points are start,
 * launchRoute, tryLaunch, checkActivityStack and launchWithPath. When SplashConfig allows it, they
 * post the navigation through ThreadHelper; otherwise they navigate at once, and most paths report
 * the choice to LaunchReporter.resolvePullSource. Before routing, JSON payloads built here are
 * stored in PushInfoManager. Listeners registered with CallbackRegistry or AdCallbackRegistry run
 * later, and every path ends in an ARouter route or a relaunch of the app's own package.
 */
package com.syvetor.yyw.utils

import com.blankj.utilcode.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.appconfig.PushInfoManager
import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.callback.ActionCallback2
import com.syvetor.basis.componentprovider.yyw.IYYWBusinessService
import com.syvetor.basis.componentprovider.yyw.YYWBusinessEmptyService
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.ActivityUtils
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.basis.utils.TaskExecutor
import com.syvetor.main.ad.AdCallbackRegistry
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.clicklimit.ClickLimitManager
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.manger.CallbackRegistry
import com.syvetor.yyw.manger.RemoteFlagStore
import com.syvetor.yyw.stats.LaunchReporter
import org.json.JSONException
import org.json.JSONObject

/**
 * 启动流程管理类
 * 负责启动后的页面跳转逻辑
 */
object LaunchFlowHelper {

    /**
     * Public and mutable; launchWithPath is the only place here that sets it, always to true, and
     * nothing here reads or resets it.
     */
    var launchFlag = false
    /**
     * Held as one instance, so each SplashCallback that registers it with AdCallbackRegistry
     * passes the same object, unlike the fresh lambda registered when privacy is not accepted;
     * running it ends in navigateHome.
     */
    private val launchAction = ActionCallback2 { launchFlow() }

    /**
     * Logged-in users get an ARouter route; everyone else gets a relaunch of the app's own package
     * through ActivityUtils.launchApp.
     */
    private fun navigateHome() {
        if (ComponentManager.getInstance().getYYWBusinessService().isLoggedIn()) {
            ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
        } else {
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
        }
    }

    /**
     * 根据登录状态跳转页面
     */
    private fun launchFlow() {
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        navigateHome()
    }

    /**
     * 保存推送信息并跳转页面
     */
    private fun reportAndNavigate(params: JSONObject) {
        // Stores the whole payload as a string before routing; the only caller is the posted
        // branch of logAndDispatch.
        PushInfoManager.getInstance().setPushInfo(params.toString())
        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
    }

    /**
     * 记录启动状态并跳转
     */
    private fun reportStatusAndNavigate(status: String) {
        // Builds a payload with one fixed pair plus the given status; a failed put is only
        // printed, so the stored payload can lack a key.
        val params = JSONObject()
        try {
            params.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            params.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        PushInfoManager.getInstance().setPushInfo(params.toString())
        // Set on every call, before the branch, so it holds whichever way navigation goes.
        RemoteFlagStore.getInstance().enabled = true

        // A status equal to one decrypted value takes the AppEntryManager auto-open path with the
        // A/B test group, and NavigateCallback does the navigation later; any other status
        // navigates now.
        if (StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) == status) {
            AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), AbTestManager.getInstance().getTestGroup(), NavigateCallback())
        } else {
            // All four CustomSplashPositionUtil fields are written before the navigation call
            // below, never after it.
            CustomSplashPositionUtil.instance.splashImagePath = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            CustomSplashPositionUtil.instance.splashPosition = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            CustomSplashPositionUtil.instance.splashSource = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            CustomSplashPositionUtil.instance.splashTarget = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

            // The same login split as navigateHome, written inline after the splash fields are
            // set.
            if (!ComponentManager.getInstance().getYYWBusinessService().isLoggedIn()) {
                ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
            } else {
                ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            }
        }
    }

    /**
     * Work is posted only when launch is enabled and b is true; launchRoute(r, false) always runs
     * at once and reports false to resolvePullSource.
     */
    fun launchRoute(route: String, b: Boolean = true) {
        if (SplashConfig.getInstance().isLaunchEnabled() && b) {
            LaunchReporter.resolvePullSource(true)
            ThreadHelper.post {
                routeLater(route)
            }
        } else {
            LaunchReporter.resolvePullSource(false)
            reportStatusAndNavigate(route)
        }
    }

    private fun routeLater(route: String) {
        reportStatusAndNavigate(route)
    }

    /**
     * Defaults give isSuccess = false and isAdReady = true; the defer-or-run rule is the same as
     * launchRoute, but no pull source is reported here.
     */
    fun start(isSuccess: Boolean = false, isAdReady: Boolean = true) {
        if (SplashConfig.getInstance().isLaunchEnabled() && isAdReady) {
            ThreadHelper.post {
                requestLaunch(isSuccess)
            }
        } else {
            handleServiceState(isSuccess)
        }
    }

    private fun requestLaunch(isSuccess: Boolean) {
        handleServiceState(isSuccess)
    }

    /**
     * Returns true only when navigation was posted or left to a listener: on the splash branch,
     * true means ad enabled and a posted relaunch; on the other branch the return is isAdEnabled,
     * whatever the sub-branch did.
     */
    fun tryLaunch(): Boolean {
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        // isLoggedInOrVip reads YYWService's splash-enabled and splash-displayed flags, not login
        // or VIP state.
        if (isLoggedInOrVip()) {
            if (SplashConfig.getInstance().isAdEnabled()) {
                LaunchReporter.resolvePullSource(true)
                ThreadHelper.post { openFallbackPage() }
                return true
            } else {
                LaunchReporter.resolvePullSource(false)
                ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
                return false
            }
        } else {
            val payload = JSONObject()
            try {
                payload.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Read once, so the value passed to logAndDispatch, the navigation choice and the
            // return value agree.
            val isAdEnabled = SplashConfig.getInstance().isAdEnabled()
            // With the guide on, nothing navigates now: once privacy is accepted, a
            // LogAndNavigateTask waits in CallbackRegistry; otherwise device activation on the top
            // activity runs logAndDispatch when it completes.
            if (ComponentManager.getInstance().getMainService().isGuideEnabled()) {
                if (ComponentManager.getInstance().getYYWService().isPrivacyAccepted()) {
                    CallbackRegistry.getInstance().addListener(LogAndNavigateTask(payload))
                } else {
                    ComponentManager.getInstance().getYYWService().runWithDeviceActivate(true, com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {
                        logAndDispatch(isAdEnabled, payload)
                    }
                }
            } else if (ComponentManager.getInstance().getYYWBusinessService().isLoggedIn()) {
                val infoTag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val infoMsg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                CallbackRegistry.getInstance().addListener(LogTask(payload))
                if (isAdEnabled) {
                    LaunchReporter.resolvePullSource(true)
                    ThreadHelper.post { navigateToVip() }
                } else {
                    LaunchReporter.resolvePullSource(false)
                    ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
                }
            } else {
                // Device activation and the relaunch are independent: logEvent runs when
                // activation calls back, while the relaunch happens at once or is posted
                // regardless.
                ComponentManager.getInstance().getYYWService().runWithDeviceActivate(true, com.blankj.utilcode.util.ActivityUtils.getTopActivity()) { logEvent(payload) }
                if (isAdEnabled) {
                    LaunchReporter.resolvePullSource(true)
                    ThreadHelper.post { openFallbackPageLater() }
                } else {
                    LaunchReporter.resolvePullSource(false)
                    ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
                }
            }
            return isAdEnabled
        }
    }

    private fun navigateToVip() {
        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
    }

    /**
     * openFallbackPage and openFallbackPageLater do the same relaunch; they differ only in which
     * branch of tryLaunch posts them.
     */
    private fun openFallbackPage() {
        ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
    }

    private fun openFallbackPageLater() {
        ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
    }

    private fun runBusinessAndNavigate(service: IYYWBusinessService) {
        // An object expression rather than a lambda, so `this` inside run refers to this listener
        // and it can remove itself after one run.
        CallbackRegistry.getInstance().addListener(object : Runnable {
            override fun run() {
                val vip = service.isVipUser()
                CallbackRegistry.getInstance().removeListener(this)
            }
        })
        // Routes right away, without waiting for the listener above to run.
        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
    }

    private fun logEvent(payload: JSONObject) {
        PushInfoManager.getInstance().setPushInfo(payload.toString())
    }

    /**
     * True when splash is enabled or has already been displayed.
     */
    private fun isLoggedInOrVip(): Boolean {
        val service = ComponentManager.getInstance().getYYWService()
        return service.isSplashEnabled() || service.isSplashDisplayed()
    }

    /**
     * Flow by service state: the YYWBusinessEmptyService type stores the payload and routes to one
     * of two routes chosen by isSuccess; a real service with success stores the payload,
     * relaunches the app, then registers a listener and routes on TaskExecutor; a real service
     * without success routes only for non-VIP users.
     */
    private fun handleServiceState(isSuccess: Boolean) {
        val payload = JSONObject()
        try {
            payload.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val service = ComponentManager.getInstance().getYYWBusinessService()

        // Checked by concrete type, so only the YYWBusinessEmptyService type takes this branch,
        // whatever its flags say.
        if (service is YYWBusinessEmptyService) {
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            if (isSuccess) {
                ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            } else {
                ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            }
        } else if (isSuccess) {
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
            TaskExecutor.ThreadHelper.execute {
                runBusinessAndNavigate(service)
            }
        } else if (!service.isVipUser()) {
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
        }
    }

    class NavigateCallback : Callback<Boolean> {
        /**
         * The result value is ignored, null included; only login state picks between relaunch and
         * route.
         */
        override fun onResult(value: Boolean?) {
            if (!ComponentManager.getInstance().getYYWBusinessService().isLoggedIn()) {
                ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
            } else {
                ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            }
        }
    }

    /**
     * One-shot listener for tryLaunch's guide path: stores the payload, routes, then removes
     * itself from CallbackRegistry.
     */
    class LogAndNavigateTask(private val payload: JSONObject) : Runnable {
        override fun run() {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            CallbackRegistry.getInstance().removeListener(this)
        }
    }

    /**
     * Same one-shot pattern as LogAndNavigateTask but without navigation: it only stores the
     * payload and removes itself.
     */
    class LogTask(private val payload: JSONObject) : Runnable {
        override fun run() {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            CallbackRegistry.getInstance().removeListener(this)
        }
    }

    /**
     * The launch event is reported only when the caller found an empty stack; the entry request
     * always follows, and its result goes to resultCallback.
     */
    private fun fetchThenCallback(isStackEmpty: Boolean, resultCallback: Callback<Boolean>) {
        if (isStackEmpty) {
            EventReporter.reportAppLaunch()
        }
        AppEntryManager.getInstance().openAppEntryAuto(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            AbTestManager.getInstance().getTestGroup(),
            resultCallback
        )
    }

    /**
     * In tryLaunch, isSuccess receives isAdEnabled: true posts reportAndNavigate, false stores the
     * payload and routes at once, so the payload is stored before routing either way.
     */
    private fun logAndDispatch(isSuccess: Boolean, payload: JSONObject) {
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        if (isSuccess) {
            LaunchReporter.resolvePullSource(true)
            ThreadHelper.post { reportAndNavigate(payload) }
        } else {
            LaunchReporter.resolvePullSource(false)
            PushInfoManager.getInstance().setPushInfo(payload.toString())
            ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
        }
    }

    /**
     * 处理 Activity 栈校验以及跳转前逻辑
     */
    fun checkActivityStack() {
        // Read once and passed into SplashCallback, so the callback uses the guide state from
        // check time, not from when the result arrives.
        val isGuide = ComponentManager.getInstance().getMainService().isGuideEnabled()

        if (isGuide) {
            // Recorded only when the guide is enabled.
            ClickLimitManager.instance.recordClick(3)
        }

        val activities = com.blankj.utilcode.util.ActivityUtils.getActivityList()
        // A null list and a zero-size list both count as an empty stack; with zero activities,
        // fetchThenCallback gets true and reports the launch.
        if (activities == null || activities.size < 1) {
            // 如果栈为空，触发埋点
            fetchThenCallback(true, SplashCallback(isGuide))
        } else {
            fetchThenCallback(false, SplashCallback(isGuide))
        }
    }

    class SplashCallback(private val guideRequired: Boolean) : Callback<Boolean> {
        /**
         * The value is ignored. Splash enabled means a relaunch, posted if launch is enabled.
         * Otherwise the guide flag picks between an AdCallbackRegistry listener and a direct or
         * posted navigateHome, and every path off the splash-enabled branch requires the empty
         * service type or a user who is not new.
         */
        override fun onResult(value: Boolean?) {
            if (ComponentManager.getInstance().getYYWService().isSplashEnabled()) {
                if (SplashConfig.getInstance().isLaunchEnabled()) {
                    LaunchReporter.resolvePullSource(true)
                    ThreadHelper.post { openFallback() }
                } else {
                    LaunchReporter.resolvePullSource(false)
                    ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
                }
            } else {
                if (guideRequired) {
                    LaunchReporter.resolvePullSource(false)
                    val service = ComponentManager.getInstance().getYYWBusinessService()
                    // A new user on a real service matches neither branch, so nothing is
                    // registered and nothing navigates from here.
                    if (service is YYWBusinessEmptyService || !service.isNewUser()) {
                        if (ComponentManager.getInstance().getYYWService().isPrivacyAccepted()) {
                            // Privacy accepted registers the shared launchAction; otherwise a new
                            // lambda is registered; both end in navigateHome.
                            AdCallbackRegistry.addActionCallback2(LaunchFlowHelper.launchAction)
                        } else {
                            AdCallbackRegistry.addActionCallback2 {
                                launchHomeAfterSplash()
                            }
                        }
                    }
                } else {
                    if (SplashConfig.getInstance().isLaunchEnabled()) {
                        LaunchReporter.resolvePullSource(true)
                        // The new-user check runs inside the posted task, so service state is read
                        // when the task executes, not now.
                        ThreadHelper.post { checkServiceAndNavigate() }
                    } else {
                        LaunchReporter.resolvePullSource(false)
                        val service = ComponentManager.getInstance().getYYWBusinessService()
                        if (service is YYWBusinessEmptyService || !service.isNewUser()) {
                            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            LaunchFlowHelper.navigateHome()
                        }
                    }
                }
            }
        }

        private fun openFallback() {
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
        }

        private fun checkServiceAndNavigate() {
            val service = ComponentManager.getInstance().getYYWBusinessService()
            if (service is YYWBusinessEmptyService || !service.isNewUser()) {
                val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                LaunchFlowHelper.navigateHome()
            }
        }

        private fun launchHomeAfterSplash() {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            LaunchFlowHelper.navigateHome()
        }
    }

    fun launchWithPath(path: String) {
        launchFlag = true
        // isVip holds whether the app is in the foreground, as AppUtils.isAppForeground reports
        // it.
        val isVip = AppUtils.isAppForeground()
        // The route carries path and two booleans: the first is always true, the second is the
        // foreground state read above.
        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).withString(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), path).withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true).withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), isVip).navigation()
    }
}
