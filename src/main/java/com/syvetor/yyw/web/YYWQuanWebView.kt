package com.syvetor.yyw.web

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.basis.utils.DebugConfig
import com.syvetor.web.bridge.WebViewUtils
import com.syvetor.web.view.BaseWebView

/** The H5 container of the YYW pages: a web view with the yyw JS bridge and a load progress bar. */
class YYWQuanWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val webView = BaseWebView(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var bridge: WebBridge? = null
    private var showProgress = true
    private var clearHistoryOnLoad = false

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                if (clearHistoryOnLoad && newProgress >= 100) {
                    clearHistoryOnLoad = false
                    view.clearHistory()
                }
                progressBar.visibility = if (showProgress && newProgress < 100) View.VISIBLE else View.GONE
            }
        }
    }

    fun attachActivity(activity: Activity) {
        WebViewUtils.configureWebView(activity, webView, DebugConfig.isDebug())
    }

    fun enablePullToRefresh(enable: Boolean) {
        webView.overScrollMode = if (enable) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }

    /** Registers the yyw JS bridge under [namespace] (null: the default one), answering through [callback]. */
    fun initWebInterface(namespace: String?, callback: WebCallback) {
        val yywBridge = ComponentManager.getInstance().getYYWService().getWebConfig()
        yywBridge.onCreate(webView, callback)
        webView.addJavascriptObject(yywBridge, namespace)
        bridge = yywBridge
    }

    fun setShowProgress(show: Boolean) {
        showProgress = show
        if (!show) progressBar.visibility = View.GONE
    }

    fun setTransparent(transparent: Boolean) {
        val color = if (transparent) Color.TRANSPARENT else Color.WHITE
        setBackgroundColor(color)
        webView.setBackgroundColor(color)
    }

    fun loadWebPage(url: String, clearHistory: Boolean) {
        clearHistoryOnLoad = clearHistory
        webView.loadUrl(url)
    }

    fun getWebView(): WebView = webView

    override fun onDetachedFromWindow() {
        bridge?.onDestroy(webView)
        bridge = null
        super.onDetachedFromWindow()
    }
}
