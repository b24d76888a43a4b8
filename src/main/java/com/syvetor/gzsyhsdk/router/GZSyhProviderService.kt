/*
 * Exposes the SDK's operations through the IGZSyhService interface under the ARouter path given on
 * the class, so a caller that holds only that interface reaches GZSyhManager. Every override calls
 * GZSyhManager.getInstance() at call time. It then forwards its arguments unchanged and in the
 * same order, and returns the manager's result as-is. The class keeps no fields of its own. Any
 * state, any order of calls the SDK needs, and all null or failure handling are therefore decided
 * by the manager, not by this layer.
 */
package com.syvetor.gzsyhsdk.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.BasePopup
import com.syvetor.basis.componentprovider.syh.bean.AdParams
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig
import com.syvetor.basis.componentprovider.syh.bean.SdkState
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener
import com.syvetor.basis.componentprovider.popup.listener.BooleanListener
import com.syvetor.basis.componentprovider.popup.listener.ResultCallback
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.core.GZSyhManager
import org.json.JSONObject

/**
 * ARouter 服务暴露实现类
 */
@Route(path = "/gzsyh/provider/GZSyhService")
class GZSyhProviderService : IGZSyhService {
    /**
     * The explicit return in Unit methods like this one only passes the manager's Unit back. No
     * value is produced or changed here.
     */
    override fun recordEvent(event: String) {
        return GZSyhManager.getInstance().recordEvent(event)
    }

    /**
     * The context and callback are handed to the manager as given. This layer neither stores nor
     * wraps the callback, so how long it is kept is up to the manager.
     */
    override fun registerCallback(context: Context, callback: ResultCallback) {
        return GZSyhManager.getInstance().registerCallback(context, callback)
    }

    override fun preloadAd(activity: Activity) {
        return GZSyhManager.getInstance().preloadAd(activity)
    }

    /**
     * initSdk and initAsync take the same application and config but forward to different manager
     * methods. Which one runs depends only on which method the caller invokes.
     */
    override fun initSdk(application: Application, config: SdkConfig) {
        return GZSyhManager.getInstance().initSdk(application, config)
    }

    override fun prepare(context: Context) {
        return GZSyhManager.getInstance().prepare(context)
    }

    override fun release() {
        return GZSyhManager.getInstance().release()
    }

    /**
     * The SdkState comes straight from the manager, so whether it is shared or fresh is decided
     * there.
     */
    override fun getConfig(): SdkState {
        return GZSyhManager.getInstance().getConfig()
    }

    /**
     * Returns the manager's BasePopup directly. The JSON data and listener pass through untouched,
     * with no checks on the data at this level.
     */
    override fun createBannerView(activity: Activity, data: JSONObject, listener: AdListener): BasePopup {
        return GZSyhManager.getInstance().createBannerView(activity, data, listener)
    }

    override fun getWebBridge(): WebBridge {
        return GZSyhManager.getInstance().getWebBridge()
    }

    override fun setUserId(userId: String) {
        return GZSyhManager.getInstance().setUserId(userId)
    }

    override fun loadConfig(context: Context) {
        return GZSyhManager.getInstance().loadConfig(context)
    }

    override fun isEnabled(): Boolean {
        return GZSyhManager.getInstance().isEnabled()
    }

    override fun pauseAd(activity: Activity) {
        return GZSyhManager.getInstance().pauseAd(activity)
    }

    override fun initAsync(application: Application, config: SdkConfig) {
        return GZSyhManager.getInstance().initAsync(application, config)
    }

    override fun getParams(): AdParams {
        return GZSyhManager.getInstance().getParams()
    }

    override fun setDebug(application: Application, enabled: Boolean) {
        return GZSyhManager.getInstance().setDebug(application, enabled)
    }

    /**
     * The nullable key is forwarded without a null check. A null key therefore reaches the
     * manager, and the manager's answer for it is returned unchanged.
     */
    override fun isBlocked(key: String?): Boolean {
        return GZSyhManager.getInstance().isBlocked(key)
    }

    /**
     * May return null, mirroring the manager's nullable DebugModel, so callers must handle the
     * null case themselves.
     */
    override fun getDebugModel(): DebugModel? {
        return GZSyhManager.getInstance().getDebugModel()
    }

    /**
     * loadAd and resumeAdWith both take an AdRequest. resumeAdWith also passes a listener, and
     * each returns the manager's popup as-is.
     */
    override fun loadAd(request: AdRequest): BasePopup {
        return GZSyhManager.getInstance().loadAd(request)
    }

    override fun isReady(): Boolean {
        return GZSyhManager.getInstance().isReady()
    }

    override fun getSdkVersion(): String {
        return GZSyhManager.getInstance().getSdkVersion()
    }

    override fun setConsentCallback(callback: Callback<Boolean>) {
        return GZSyhManager.getInstance().setConsentCallback(callback)
    }

    override fun getCode(key: String): Int {
        return GZSyhManager.getInstance().getCode(key)
    }

    override fun showInterstitial(activity: Activity, listener: BooleanListener) {
        return GZSyhManager.getInstance().showInterstitial(activity, listener)
    }

    override fun checkConsent(callback: Callback<Boolean>) {
        return GZSyhManager.getInstance().checkConsent(callback)
    }

    override fun loadRewardAd(context: Context, placement: String, listener: AdListener): BasePopup {
        return GZSyhManager.getInstance().loadRewardAd(context, placement, listener)
    }

    override fun getStatus(key: String): Int {
        return GZSyhManager.getInstance().getStatus(key)
    }

    override fun setLogEnabled(enabled: Boolean) {
        return GZSyhManager.getInstance().setLogEnabled(enabled)
    }

    override fun resumeAd(activity: Activity) {
        return GZSyhManager.getInstance().resumeAd(activity)
    }

    override fun isInitialized(): Boolean {
        return GZSyhManager.getInstance().isInitialized()
    }

    /**
     * The onGranted lambda is passed on by reference. Whether and when it runs is left to the
     * manager.
     */
    override fun requestPermission(context: Context, onGranted: () -> Unit) {
        return GZSyhManager.getInstance().requestPermission(context, onGranted)
    }

    override fun getValidCaches(key: String, type: Int): List<ValidCache> {
        return GZSyhManager.getInstance().getValidCaches(key, type)
    }

    override fun setPrivacyCallback(callback: Callback<Boolean>) {
        return GZSyhManager.getInstance().setPrivacyCallback(callback)
    }

    override fun showSplashAd(activity: Activity, listener: AdStateListener) {
        return GZSyhManager.getInstance().showSplashAd(activity, listener)
    }

    override fun isLoaded(): Boolean {
        return GZSyhManager.getInstance().isLoaded()
    }

    override fun getUserId(): String {
        return GZSyhManager.getInstance().getUserId()
    }

    override fun getVersionCode(): Int {
        return GZSyhManager.getInstance().getVersionCode()
    }

    /**
     * The placement, container and listener are forwarded in order, and nothing is added to the
     * popup that comes back.
     */
    override fun loadNativeAd(context: Context, placement: String, container: ViewGroup, listener: AdListener): BasePopup {
        return GZSyhManager.getInstance().loadNativeAd(context, placement, container, listener)
    }

    /**
     * Takes a BasePopup the caller already holds and hands it to the manager with the activity and
     * data. Nothing is returned.
     */
    override fun bindAdView(activity: Activity, data: JSONObject, popup: BasePopup) {
        return GZSyhManager.getInstance().bindAdView(activity, data, popup)
    }

    override fun getChannel(): String {
        return GZSyhManager.getInstance().getChannel()
    }

    override fun setLoginCallback(callback: Callback<Boolean>) {
        return GZSyhManager.getInstance().setLoginCallback(callback)
    }

    /**
     * init accepts a nullable Context and forwards it as is, so a null context is not caught here.
     */
    override fun init(context: Context?) {
        return GZSyhManager.getInstance().init(context)
    }

    /**
     * Both flags are passed on in their declared order, newRequest then success. Because both are
     * Boolean, arguments swapped at a call site would not be detected by this layer.
     */
    override fun onLoadFinished(newRequest: Boolean, success: Boolean) {
        return GZSyhManager.getInstance().onLoadFinished(newRequest, success)
    }

    override fun resumeAdWith(request: AdRequest, listener: AdListener): BasePopup {
        return GZSyhManager.getInstance().resumeAdWith(request, listener)
    }
}
