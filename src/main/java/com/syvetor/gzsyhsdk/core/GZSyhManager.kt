/*
 * Runs the ad layer as one lazily created instance. initSdk runs once under a lock. It sets the
 * enabled flag and the session config, registers page tracking, reports device params and sets up
 * the ad sources, and it hands activation and OAID fetching to the privacy manager to run after
 * consent. It then marks the layer initialized and notifies registered ResultCallbacks; a callback
 * registered later is answered at once. Consent results from showSplashAd go through onConsent to
 * the consent callback and, on agreement, to the callbacks that checkConsent queued.
 */
package com.syvetor.gzsyhsdk.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.BasePopup
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener
import com.syvetor.basis.componentprovider.popup.listener.BooleanListener
import com.syvetor.basis.componentprovider.popup.listener.ResultCallback
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo
import com.syvetor.basis.componentprovider.syh.bean.AdParams
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.SdkState
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.basis.net.ApiConfig
import com.syvetor.basis.permission.standard.PermissionRequester
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.TaskExecutor
import com.syvetor.basis.utils.channel.ChannelManager
import com.syvetor.basis.utils.device.DeviceUtils
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.SdkConstants
import com.syvetor.gzsyhsdk.ad.core.config.AdConfigCache
import com.syvetor.gzsyhsdk.analytics.EventTracker
import com.syvetor.gzsyhsdk.cache.CacheQuery
import com.syvetor.gzsyhsdk.cache2.AdSourceAdapter
import com.syvetor.gzsyhsdk.cache2.PositionShowCounter
import com.syvetor.gzsyhsdk.cache2.VideoStateManager
import com.syvetor.gzsyhsdk.check.StatusListener
import com.syvetor.gzsyhsdk.debug.ADebugModel
import com.syvetor.gzsyhsdk.device.DeviceReporter
import com.syvetor.gzsyhsdk.init.RemoteConfigLoader
import com.syvetor.gzsyhsdk.listener.adapter.SourceManager
import com.syvetor.gzsyhsdk.oaid.OaidManager
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager
import com.syvetor.gzsyhsdk.privacy.PrivacyManager
import com.syvetor.gzsyhsdk.util.UniqueIdGenerator
import com.syvetor.gzsyhsdk.web.GzSyhWebInterface
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig as HostConfig

/**
 * The ad layer behind the routed service: start-up, the popups for positions, consent and the ids the layer reports with.
 */
class GZSyhManager private constructor() {

    companion object {
        /**
         * The default lazy initializer is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val manager by lazy { GZSyhManager() }

        @JvmStatic
        fun getInstance(): GZSyhManager = manager
    }

    private val state = SdkState()
    private val params = AdParams()
    /**
     * The copy-on-write list lets initSdk iterate while another thread registers, without a
     * ConcurrentModificationException.
     */
    private val resultCallbacks = CopyOnWriteArrayList<ResultCallback>()
    /**
     * Filled by checkConsent when the user is not yet attributed, and emptied by onConsent(true)
     * or release.
     */
    private val pendingConsent = CopyOnWriteArrayList<Callback<Boolean>>()
    /**
     * Generated on first read and then reused for the lifetime of this instance.
     */
    private val sessionId by lazy { UniqueIdGenerator.generateUniqueId() }
    private var session: SdkConfig? = null
    private var initialized = false
    private var enabled = true
    private var userId = ""
    private var oaid: String? = null
    private var consentCallback: Callback<Boolean>? = null

    fun init(context: Context?) {
    }

    fun recordEvent(event: String) {
        EventTracker.trackEvent(event, JSONObject())
    }

    fun registerCallback(context: Context, callback: ResultCallback) {
        resultCallbacks.add(callback)
        // A caller that registers after start-up is answered here; one that registers before it is
        // answered by the loop in initSdk.
        if (initialized) {
            callback.onSuccess()
            callback.onData(params)
        }
    }

    /** Starts the layer once: the session config, the page tracking, and the ad networks once consent is given. */
    @Synchronized
    fun initSdk(application: Application, config: HostConfig) {
        // Later calls return at once, even with a different config, and the @Synchronized lock
        // makes concurrent calls wait for the first.
        if (initialized) {
            return
        }
        enabled = config.enabled
        session = SdkConfig().apply { adStrategy = RemoteConfigLoader() }
        application.registerActivityLifecycleCallbacks(ActivityTracker())
        DeviceReporter.reportParams(config)
        SourceManager.getInstance().initAfterConsent()
        // The block is handed to PrivacyManager, which decides when it runs. Activation and the
        // OAID fetch are both deferred until consent.
        PrivacyManager.getInstance().awaitConsent {
            DeviceActivateManager.getInstance().triggerPhase(1)
            OaidManager.getInstance(application).getOaid(application, null)
        }
        // Set only after every setup step, just before the registered callbacks are answered.
        initialized = true
        for (callback in resultCallbacks) {
            callback.onSuccess()
            callback.onData(params)
        }
    }

    fun initAsync(application: Application, config: HostConfig) {
        // Runs on the executor. The lock and the initialized flag in initSdk make repeated calls
        // do nothing.
        TaskExecutor.getInstance().execute { initSdk(application, config) }
    }

    fun prepare(context: Context) {
        SourceManager.getInstance().initAfterConsent()
    }

    fun release() {
        resultCallbacks.clear()
        pendingConsent.clear()
    }

    fun getConfig(): SdkState = state

    fun getParams(): AdParams = params

    fun getSession(): SdkConfig? = session

    fun createBannerView(activity: Activity, data: JSONObject, listener: AdListener): BasePopup {
        val request = AdRequest()
        request.setContext(activity)
        request.setExtras(data)
        request.setListener(listener)
        // The adapter is returned unloaded, so the caller must start the load.
        return AdSourceAdapter(request)
    }

    fun loadAd(request: AdRequest): BasePopup = AdSourceAdapter(request)

    fun loadRewardAd(context: Context, placement: String, listener: AdListener): BasePopup =
        loadPosition(context, placement, null, listener)

    fun loadNativeAd(context: Context, placement: String, container: ViewGroup, listener: AdListener): BasePopup =
        loadPosition(context, placement, container, listener)

    private fun loadPosition(context: Context, placement: String, container: ViewGroup?, listener: AdListener): BasePopup {
        val request = AdRequest()
        request.setContext(context)
        request.setPositionId(placement)
        request.setContainer(container)
        request.setListener(listener)
        // The listener is on the request before the load starts, so every result reaches it.
        return AdSourceAdapter(request).also { it.load() }
    }

    fun resumeAdWith(request: AdRequest, listener: AdListener): BasePopup {
        request.setListener(listener)
        return AdSourceAdapter(request).also { it.load() }
    }

    fun bindAdView(activity: Activity, data: JSONObject, popup: BasePopup) {
        // Reuses the popup's own host request and overwrites its extras before showing.
        popup.host.setExtras(data)
        popup.showWithHost(activity, popup.host)
    }

    /** No interstitial is held without a position, so none is shown. */
    fun showInterstitial(activity: Activity, listener: BooleanListener) {
        listener.onResult(false)
        listener.onComplete()
    }

    /**
     * Runs the consent gate; the agreement it reports releases whatever waits for consent. Once the gate is passed, the
     * splash position is loaded into the page and shown; the listener ends when it closes or fails, or at once without one.
     */
    fun showSplashAd(activity: Activity, listener: AdStateListener) {
        SdkFacade.loadAd(activity, object : StatusListener {
            override fun onStatusChanged(newStatus: Int) {
                // STATUS_PARTIAL counts as agreement and STATUS_FULL as refusal. Any other status
                // leaves consent untouched.
                if (newStatus == StatusListener.STATUS_PARTIAL) {
                    onConsent(true)
                } else if (newStatus == StatusListener.STATUS_FULL) {
                    onConsent(false)
                }
            }

            override fun onCheckFinished() {
                val position = SplashConfig.getInstance().getSplashD()
                // Without a configured splash position, the listener finishes at once and nothing
                // is loaded.
                if (position.isNullOrEmpty()) {
                    listener.onFinish()
                    return
                }
                val request = AdRequest().apply {
                    setContext(activity)
                    setPositionId(position)
                    setContainer(activity.findViewById(android.R.id.content))
                }
                val popup = loadAd(request)
                // The listener is attached after the adapter is built, because onAdLoaded needs
                // the popup. The load only starts after that.
                request.setListener(object : AdListener() {
                    override fun onAdLoaded() = popup.showWithHost(activity, request)
                    override fun onAdShowed() = listener.onStateChanged(AdStateListener.STATE_DONE)
                    override fun onAdFailed(msg: String?) = listener.onFinish()
                    override fun onAdError(error: AdErrorInfo?) = listener.onFinish()
                    override fun onAdClosed() = listener.onFinish()
                })
                // LOADING is reported before load() so it comes before any result.
                listener.onStateChanged(AdStateListener.STATE_LOADING)
                popup.load()
            }
        })
    }

    private fun onConsent(agreed: Boolean) {
        // The consent callback hears both outcomes, but queued callbacks are released only on
        // agreement. After a refusal they stay queued.
        consentCallback?.onResult(agreed)
        if (agreed) {
            for (callback in pendingConsent) {
                callback.onResult(true)
            }
            pendingConsent.clear()
        }
    }

    fun pauseAd(activity: Activity) {
    }

    fun resumeAd(activity: Activity) {
        // Every source is resumed, but pauseAd has no matching step.
        for (source in SourceManager.getInstance().allSources) {
            source.onResume(activity)
        }
    }

    fun getWebBridge(): WebBridge = GzSyhWebInterface()

    fun getDebugModel(): DebugModel? = ADebugModel().buildDebugModel()

    fun getValidCaches(key: String, type: Int): List<ValidCache> =
        CacheQuery.getInstance().getValidCaches(key).take(type)

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getUserId(): String = userId

    fun loadConfig(context: Context) {
        AdConfigCache.getInstance().refresh()
    }

    /** A probe report that went through may change the positions the server gives this user, so they are fetched again. */
    fun onLoadFinished(newRequest: Boolean, success: Boolean) {
        // Only a new request that succeeded triggers the refresh.
        if (newRequest && success) {
            AdConfigCache.getInstance().refresh()
        }
    }

    fun preloadAd(activity: Activity) {
        loadConfig(activity)
    }

    fun isEnabled(): Boolean = enabled

    /**
     * all() on an empty list is true, so with no sources the layer reports ready.
     */
    fun isReady(): Boolean = SourceManager.getInstance().allSources.all { it.isReady }

    /** A full-screen ad is on screen. */
    fun isLoaded(): Boolean =
        VideoStateManager.getInstance().isRewardVideoShowing || VideoStateManager.getInstance().isFullVideoShowing

    fun isInitialized(): Boolean = initialized

    /** Restricted mode until the user lets the app start: no Android id, and leaving it fetches the attribution. */
    fun setDebug(application: Application, enabled: Boolean) {
        PrivacyManager.getInstance().updateAndroidIdState(enabled, true)
    }

    fun setLogEnabled(enabled: Boolean) {
    }

    /**
     * The key is ignored. The result follows only the host config's enabled flag, which starts
     * true, so nothing counts as blocked before initSdk.
     */
    fun isBlocked(key: String?): Boolean = !enabled

    fun getSdkVersion(): String = SdkConstants.VERSION_CODE.toString()

    fun getVersionCode(): Int = SdkConstants.VERSION_CODE

    fun getChannel(): String = ChannelManager.getChannel(AppContextHolder.getContext())

    /** How many loaded ads wait in the cache for the position. */
    fun getCode(key: String): Int = CacheQuery.getInstance().getValidCaches(key).size

    /** How often the position was shown today. */
    fun getStatus(key: String): Int = PositionShowCounter.getInstance().getTodayShowCount(key)

    fun setConsentCallback(callback: Callback<Boolean>) {
        consentCallback = callback
    }

    /** Answers once consent is given. */
    fun checkConsent(callback: Callback<Boolean>) {
        // Attributed users are answered at once; everyone else waits until onConsent(true).
        if (AbTestManager.getInstance().isAttributed) {
            callback.onResult(true)
        } else {
            pendingConsent.add(callback)
        }
    }

    fun setPrivacyCallback(callback: Callback<Boolean>) {
    }

    fun setLoginCallback(callback: Callback<Boolean>) {
    }

    fun requestPermission(context: Context, onGranted: () -> Unit) {
        // The denial handler is empty, so on denial onGranted never runs and nothing else happens.
        PermissionRequester.getInstance().requestPermission(context, null, { onGranted() }, {})
    }

    /**
     * Empty before initSdk, or when the session has no appKey.
     */
    fun getAppId(): String = session?.appKey ?: ""

    fun fetchDid(): String = ApiConfig.readPhoneId(AppContextHolder.getContext())

    fun getCachedSessionId(): String = sessionId

    fun getNetworkType(): String = DeviceUtils.getNetworkType(AppContextHolder.getContext())

    /**
     * Holds only what setOaid stored, so it is empty until then.
     */
    fun getCachedDeviceId(): String = oaid ?: ""

    fun setOaid(oaid: String) {
        this.oaid = oaid
    }
}
