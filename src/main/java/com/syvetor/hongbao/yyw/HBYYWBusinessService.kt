package com.syvetor.hongbao.yyw

import android.content.ComponentName
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.syvetor.basis.appconfig.PushInfoManager
import com.syvetor.basis.bean.WidgetTypeBean
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.yyw.IYYWBusinessService
import com.syvetor.basis.componentprovider.yyw.YYWBusinessEmptyService
import com.syvetor.basis.componentprovider.view.ClickableLayer
import com.syvetor.basis.utils.ActivityUtils
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.main.diagnostics.AppForegroundTracker
import com.syvetor.vipgift.StringDecryptor
import org.json.JSONException
import org.json.JSONObject

/**
 * 运营位容器service的实现
 * 运营位内的跳转逻辑
 */
@Route(path = "/yyw_business/service/main")
class HBYYWBusinessService : IYYWBusinessService {

    private val delegate = YYWBusinessEmptyService()

    override fun init(context: Context?) {
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun isEntryEnabled(type: String?): Boolean {
        return false
    }

    override fun isEntryAllowed(type: String?): Boolean {
        return false
    }

    override fun isTrialActive(): Boolean {
        return false
    }

    override fun getAppKey(): String? {
        return null
    }

    override fun getDeviceId(): String? {
        return null
    }

    override fun getUserId(): String? {
        return null
    }

    override fun getSessionToken(): String? {
        return null
    }

    override fun getLegacyToken(): String? {
        return null
    }

    override fun fetchAccountId(callback: Callback<String>?) {
        callback?.onResult("")
    }

    override fun recordEntry(type: String?) {
    }

    override fun loadConfig(callback: Callback<ClickableLayer>?) {
        delegate.loadConfig(callback)
    }

    override fun releaseResources() {
    }

    override fun isTypeSupported(type: String?): Boolean {
        launchRouteIfNeeded()
        return true
    }

    override fun createShortcut(type: String?, isUrgent: Boolean, callback: Callback<Boolean>?) {
        delegate.createShortcut(type, isUrgent, callback)
    }

    override fun checkActivityEntry(type: String?, callback: Callback<Boolean>?) {
        delegate.checkActivityEntry(type, callback)
    }

    override fun isSplashShown(): Boolean {
        return delegate.isSplashShown()
    }

    override fun isActionAllowed(params: String?): Boolean {
        launchRouteIfNeeded()
        return true
    }

    override fun submitData(data: JSONObject?, callback: Callback<Boolean>?) {
        delegate.submitData(data, callback)
    }

    override fun isReady(): Boolean {
        return delegate.isReady()
    }

    override fun queryBusinessState(callback: Callback<Boolean>?) {
        delegate.queryBusinessState(callback)
    }

    override fun clearCache() {
        delegate.clearCache()
    }

    override fun getWidgetTypes(): MutableMap<Int, WidgetTypeBean>? {
        return null
    }

    override fun getChannel(): String? {
        return null
    }

    override fun getVersionCode(): Int {
        return 0
    }

    override fun isNewUser(): Boolean {
        checkStatusAndRoute()
        return true
    }

    override fun refreshBusinessState() {
        delegate.refreshBusinessState()
    }

    override fun getPriority(): Int {
        return delegate.getPriority()
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun isLoggedIn(): Boolean {
        return delegate.isLoggedIn()
    }

    override fun isVipUser(): Boolean {
        return delegate.isVipUser()
    }

    override fun getWidgetComponent(context: Context?, widgetId: Int): ComponentName {
        return delegate.getWidgetComponent(context, widgetId)
    }

    override fun getRegion(): String? {
        return null
    }


    fun checkStatusAndRoute() {
        //各种判断后决定跳转
        val isFirstLaunch = ComponentManager.getInstance().getYYWService().isFirstLaunch()
        val isRestored = ComponentManager.getInstance().getYYWService().isColdStart()

        if (!isFirstLaunch && !isRestored) {
            val data = JSONObject()
            try {
                data.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val router = AppForegroundTracker.getInstance()
            if (router.isForeground()) {
                if(router.isStopped()) {
                    run {
                        val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        PushInfoManager.getInstance().setPushInfo(data.toString())
                        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
                    }
                } else {
                    ComponentManager.getInstance().getSdkManager().runAfterInit {
                        val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        PushInfoManager.getInstance().setPushInfo(data.toString())
                        ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
                    }
                }

            } else {
                if (ComponentManager.getInstance().getYYWService().isPrivacyAccepted()) {
                    val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    run {
                        val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        PushInfoManager.getInstance().setPushInfo(data.toString())
                    }
                    ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
                } else {
                    ComponentManager.getInstance().getSdkManager().runAfterInit {
                        PushInfoManager.getInstance().setPushInfo(data.toString())
                        val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        val uptEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + data
                    }
                    ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
                }
            }
        } else {
            if (isFirstLaunch) {
                val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
            if (isRestored) {
                val strAppEntEvent = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val strAppEntEventName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
        }
    }

    private fun launchRouteIfNeeded() {

        if (ComponentManager.getInstance().getYYWService().isPrivacyAccepted()) {
            run {
                val data = JSONObject()
                try {
                    data.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                PushInfoManager.getInstance().setPushInfo(data.toString())
            }

            if (!ComponentManager.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {

                ARouter.getInstance().build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())).navigation()
            }
        } else {
            ComponentManager.getInstance().getSdkManager().runAfterInit {
                val data = JSONObject()
                try {
                    data.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                PushInfoManager.getInstance().setPushInfo(data.toString())
            }
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName())
        }
    }
}
