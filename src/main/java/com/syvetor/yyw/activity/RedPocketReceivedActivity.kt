package com.syvetor.yyw.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.callback.ProgressCallback
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.WindowUtils
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.web.bridge.WebViewUtils
import com.syvetor.web.view.BaseWebView
import com.syvetor.reporting.R
import com.syvetor.yyw.clicklimit.ClickLimitManager
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.device.DeviceInfo
import com.syvetor.yyw.keys.AdLoader
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.manger.CallbackRegistry
import com.syvetor.yyw.manger.FrequencyLimiter
import com.syvetor.yyw.stats.PopupEventReporter
import com.syvetor.yyw.utils.ActivityManagerHook
import com.syvetor.yyw.utils.CustomSplashPositionUtil
import com.syvetor.yyw.web.WebCallback
import com.syvetor.yyw.web.YYWQuanWebView
import com.syvetor.yyw.web.YYWWebInterface
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/gz_yyw/wallpaper/RedPocketReceivedActivity")
class RedPocketReceivedActivity : BaseTransparentActivity() {

    companion object {

        val AD_REQUEST_CODE = 22

        val DESK_TOP = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val SHORTCUT = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val LOCK_SCREEN = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        var launchAdPage = false

        @JvmStatic
        fun getRoutePath() = "/gz_yyw/wallpaper/RedPocketReceivedActivity"
    }

    @Autowired(name = "from")
    @JvmField
    var from: String = ""

    @Autowired(name = "appForegroundBeforeLaunch")
    @JvmField
    var appForegroundBeforeLaunch = false

    override fun activityBackgroundColor(): Int {
        return R.color.transparent
    }

    private val quanWebView by lazy { findViewById<YYWQuanWebView>(R.id.quan_web_view) }
    private val sdkContainer by lazy { findViewById<FrameLayout>(R.id.sdk_container) }
    private val sdkContainer2 by lazy { findViewById<FrameLayout>(R.id.sdk_container_2) }
    private val redPocketRoot by lazy { findViewById<ViewGroup>(R.id.red_pocket_root) }
    private val loadingLottieView by lazy { findViewById<LottieAnimationView>(R.id.loading_lottie_view) }

    private var completionHandlerWeakSet = HashSet<ProgressCallback?>()
    private var takeOverBackPressed = false
    private var mIsFinishCurPageOnClose = true
    private var mYYWA2IsShowing: Boolean = false
    private var mYYWAIsShowing: Boolean = false
    var YYWA2Loaded = false
    var YYWA2LoadedFailed = false
    var a1SplashScreenInVisible = false
    var loadingA = false

    private var mYYWA: AdLoader? = null
    private var mYYWA2: AdLoader? = null


    // Answers every waiting web handler once the splash ad is out of the way.
    private fun checkCompletionHandler() {
        val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + completionHandlerWeakSet
        if (completionHandlerWeakSet.isNotEmpty()) {
            val result = JSONObject()
            try {
                result.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true)
            } catch (e: JSONException) {
            }
            for (callback in completionHandlerWeakSet) {
                callback?.complete(result.toString())
            }
            completionHandlerWeakSet.clear()
        }
    }

    override fun backgroundColor(): Int {
        return R.color.transparent
    }

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        ARouter.getInstance().inject(this)
        AppEntryManager.getInstance().openAppEntryAuto(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            AbTestManager.getInstance().getTestGroup(),
            null)
        WindowUtils.applyFullScreen(this)
    }

    override fun initView() {
        quanWebView.apply {
            attachActivity(this@RedPocketReceivedActivity)
            enablePullToRefresh(false)
            initWebInterface(null, object : WebCallback {
                override fun onCompletionHandler(completionHandler: ProgressCallback?) {
                    val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    if (completionHandler != null) {
                        if (a1SplashScreenInVisible) {
                            val result = JSONObject()
                            try {
                                result.put(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + result
                            completionHandler?.complete(result.toString())
                        } else {
                            val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            completionHandlerWeakSet.add(completionHandler)
                        }
                    }
                }

                override fun enableOnBackPressed(enable: Boolean) {
                    takeOverBackPressed = enable
                    val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                }

                override fun onRequestAd(success: String, finish: Boolean, adCallback: YYWWebInterface.SplashAdCallback?) {
                    mIsFinishCurPageOnClose = finish
                    if(success.isNotEmpty()) {
                        loadA2(success, adCallback)
                    }
                }

            })
            setShowProgress(false)
            setTransparent(true)
        }
        if (DESK_TOP == from) {
            PopupEventReporter.trackPopupState3(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
            RemoteConfigManager.getInstance().fetchSwitchState(object : Callback<Boolean> {
                override fun onResult(t: Boolean?) {
                    if (t == true) {
                        ClickLimitManager.instance.recordClick(2)
                    }
                }

            })
        } else if (SHORTCUT == from) {
            PopupEventReporter.trackPopupState3(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        } else if (LOCK_SCREEN == from) {
            PopupEventReporter.trackPopupState3(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        }
        val customSplashPositionUtil = CustomSplashPositionUtil.instance
        val popupId = customSplashPositionUtil.splashSource
        val isCoolingDown = FrequencyLimiter.getInstance().isWithinCooldown()
        if (!TextUtils.isEmpty(popupId) && !isCoolingDown) {
            loadA1(popupId)
            val popupIdDirect: String = customSplashPositionUtil.splashTarget
            if (!TextUtils.isEmpty(popupIdDirect)) {
                loadA1D(popupIdDirect)
            }
        } else {
            val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            a1SplashScreenInVisible = true
            loadWebUrl()
            checkCompletionHandler()
            hideRedPocketLoading()
            sensorTrack()
        }
        ActivityManagerHook.install()
    }

    private fun loadA1(popupId: String) {
        loadingA = true
        val adRequest = AdRequest()
        adRequest.setSource(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        sdkContainer.visibility = View.VISIBLE
        adRequest.setContainer(sdkContainer)
        adRequest.setPositionId(popupId)
        adRequest.setContext(this)
        val loader = AdLoader(adRequest)
        loader.setListener(object : AdListener() {
            override fun onAdFailed(msg: String) {
                super.onAdFailed(msg)
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + popupId
                a1SplashScreenInVisible = true
                hideRedPocketLoading()
                checkCompletionHandler()
                loadWebUrl()
                sensorTrack()
                loadingA = false
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + popupId
                hideRedPocketLoading()
                showA1()
                val where1 = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message1 = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + popupId
                loadWebUrl()
                loadingA = false
            }
        })
        val a1_log = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + popupId
        loader.loadAd(ComponentManager.getInstance().getAppProvider().getAdLoadTimeout().toLong())
        mYYWA = loader
        showRedPocketLoading()
    }

    private fun loadA2(popupId: String, adCallback: YYWWebInterface.SplashAdCallback?) {
        val adRequest = AdRequest()
        adRequest.setSource(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        sdkContainer2.visibility = View.VISIBLE
        adRequest.setContainer(sdkContainer2)
        adRequest.setPositionId(popupId)
        adRequest.setContext(this)
        val loader = AdLoader(adRequest)
        loader.setListener(object : AdListener() {
            override fun onAdFailed(msg: String) {
                super.onAdFailed(msg)
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + adRequest.getPlacementId()
                hideLoadingDialog()
                adCallback?.onAdFailed(msg)
                YYWA2LoadedFailed = true
                if (mIsFinishCurPageOnClose) {
                    finish()
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adCallback?.onAdLoaded()
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + adRequest.getPlacementId()
                YYWA2Loaded = true
                showA2()
                hideLoadingDialog()
                if (mIsFinishCurPageOnClose) {
                    finish()
                }
            }
        })

        val a2_log = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + popupId
        if(adCallback!=null){
            adCallback?.setAdInfo(loader.adInfo)
        }
        loader.loadAd(ComponentManager.getInstance().getAppProvider().getAdLoadTimeout().toLong())
        showLoadingDialog()
        mYYWA2 = loader
    }

    internal fun loadWebUrl() {
        ComponentManager.getInstance().getWebService().requestPageUrl(object : Callback<String> {
            override fun onResult(baseUrl: String?) {
                val url: String
                url = if (TextUtils.isEmpty(baseUrl)) {
                    DeviceInfo.getDeviceTag() + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + from
                } else {
                    baseUrl + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + from
                }
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + url
                quanWebView.loadWebPage(url, true)
            }
        })
    }

    private fun hideRedPocketLoading() {
        loadingLottieView.cancelAnimation()
        redPocketRoot.visibility = View.GONE
    }


    internal fun showA1() {
        launchAdPage = true
        CallbackRegistry.getInstance().addListener{
            launchAdPage = false
        }
        ARouter.getInstance()
            .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            .withTransition(0, 0).withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true)
            .navigation(this, AD_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (AD_REQUEST_CODE == requestCode) {
                a1SplashScreenInVisible = true
                sdkContainer.removeAllViews()
                sdkContainer.visibility = View.GONE
                checkCompletionHandler()
                sensorTrack()
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
        }
    }

    override fun onBackPressed() {
        if(loadingA){
            val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return
        }
        if (takeOverBackPressed) {
            val webView = quanWebView.getWebView()
            if (webView is BaseWebView) {
                mIsFinishCurPageOnClose = true
                WebViewUtils.evaluateScript(webView,
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                val where = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return
            }
        }
        super.onBackPressed()
    }

    override fun layoutResID(): Int {
        return R.layout.hh_yyw_activity_red_pocket_received
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (quanWebView.getWebView() != null) {
            WebViewUtils.destroyWebView(quanWebView.getWebView())
        }
    }

    private fun sensorTrack() {
        if (DESK_TOP == from) {
            PopupEventReporter.trackPopupState5(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        } else if (SHORTCUT == from) {
            PopupEventReporter.trackPopupState5(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        } else if (LOCK_SCREEN == from) {
            PopupEventReporter.trackPopupState5(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        }
    }

    override fun onStop() {
        super.onStop()
        // Close the page if it is still the top activity once stopped.
        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == this) {
            finish()
        }
    }

    private fun showA2() {
        AppEntryManager.getInstance().fetchSplashParams()
        launchAdPage = true
        CallbackRegistry.getInstance().addListener{
            launchAdPage = false
        }
        ARouter.getInstance()
            .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            .withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true).withTransition(0, 0).navigation(this)
    }

    private fun showRedPocketLoading() {
        redPocketRoot.visibility = View.VISIBLE
        loadingLottieView.playAnimation()
        if (DESK_TOP == from) {
            PopupEventReporter.trackPopupState4(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        } else if (SHORTCUT == from) {
            PopupEventReporter.trackPopupState4(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        } else if (LOCK_SCREEN == from) {
            PopupEventReporter.trackPopupState4(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                appForegroundBeforeLaunch)
        }
    }

    private fun loadA1D(popupId: String) {
        val adRequest = AdRequest()
        adRequest.setSource(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        adRequest.setContainer(sdkContainer)
        adRequest.setPositionId(popupId)
        adRequest.setContext(this)
        AdLoader.preload(adRequest, 0)
    }


}
