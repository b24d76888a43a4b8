/*
 * Contract for the ad service that ComponentManager looks up through ARouter, with an empty
 * service as the fallback. It covers SDK setup, popups for requests, banners, rewarded and native
 * ads, interstitial and splash showing, state queries, and callbacks for consent, privacy and
 * login. Each load method returns a BasePopup, which the caller then drives; AdLoader does this
 * with loadAd. Exactly two members have default bodies, onLoadFailed and checkOpenAdEnabled, and
 * both are built only from other members.
 */
package com.syvetor.basis.componentprovider.gzsyh

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.callback.BiCallback
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.BasePopup
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener
import com.syvetor.basis.componentprovider.popup.listener.BooleanListener
import com.syvetor.basis.componentprovider.popup.listener.ResultCallback
import com.syvetor.basis.componentprovider.syh.bean.AdParams
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig
import com.syvetor.basis.componentprovider.syh.bean.SdkState
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.debugtool.model.DebugModel
import org.json.JSONObject

interface IGZSyhService : IProvider {
    fun recordEvent(event: String)
    fun registerCallback(context: Context, callback: ResultCallback)
    /**
     * The main service's preloadResources calls this, but only when there is a top activity.
     */
    fun preloadAd(activity: Activity)
    fun initSdk(application: Application, config: SdkConfig)
    fun initAsync(application: Application, config: SdkConfig)
    fun prepare(context: Context)
    fun release()
    fun getConfig(): SdkState
    fun getParams(): AdParams
    fun createBannerView(activity: Activity, data: JSONObject, listener: AdListener): BasePopup
    /**
     * AdLoader calls this once in its constructor and keeps the returned popup for its whole life.
     */
    fun loadAd(request: AdRequest): BasePopup
    fun loadRewardAd(context: Context, placement: String, listener: AdListener): BasePopup
    fun loadNativeAd(context: Context, placement: String, container: ViewGroup, listener: AdListener): BasePopup
    fun resumeAdWith(request: AdRequest, listener: AdListener): BasePopup
    fun bindAdView(activity: Activity, data: JSONObject, popup: BasePopup)
    fun showInterstitial(activity: Activity, listener: BooleanListener)
    fun showSplashAd(activity: Activity, listener: AdStateListener)
    fun pauseAd(activity: Activity)
    fun resumeAd(activity: Activity)
    fun getWebBridge(): WebBridge
    /**
     * Nullable, so callers must handle the case where there is no debug section.
     */
    fun getDebugModel(): DebugModel?
    fun getValidCaches(key: String, type: Int): List<ValidCache>
    fun setUserId(userId: String)
    fun getUserId(): String
    fun loadConfig(context: Context)
    fun isEnabled(): Boolean
    /**
     * checkOpenAdEnabled reports isEnabled and isInitialized; it does not consult this method or
     * isLoaded.
     */
    fun isReady(): Boolean
    fun isLoaded(): Boolean
    fun isInitialized(): Boolean
    fun setDebug(application: Application, enabled: Boolean)
    fun setLogEnabled(enabled: Boolean)
    /**
     * The key is nullable, so implementations must accept null.
     */
    fun isBlocked(key: String?): Boolean
    fun getSdkVersion(): String
    fun getVersionCode(): Int
    fun getChannel(): String
    fun getCode(key: String): Int
    fun getStatus(key: String): Int
    fun setConsentCallback(callback: Callback<Boolean>)
    fun checkConsent(callback: Callback<Boolean>)
    fun setPrivacyCallback(callback: Callback<Boolean>)
    fun setLoginCallback(callback: Callback<Boolean>)
    /**
     * From Java, onGranted is a Function0 that returns Unit.
     */
    fun requestPermission(context: Context, onGranted: () -> Unit)

    /** The host's ECPM probe ended: whether it sent a new ad request, and whether its report went through. */
    fun onLoadFinished(newRequest: Boolean, success: Boolean)

    /** The probe gave up waiting for its position, so it made no request. */
    fun onLoadFailed() = onLoadFinished(false, false)

    /** Whether ads are on, and whether the layer is up to show an open ad. */
    fun checkOpenAdEnabled(callback: BiCallback<Boolean, Boolean>) = callback.onResult(isEnabled(), isInitialized())
}
