package com.syvetor.yyw.web

import com.syvetor.basis.componentprovider.main.callback.ProgressCallback
import com.syvetor.basis.componentprovider.web.WebBackHandler

/** What the page hosting a YYW H5 page does for YYWWebInterface's JS calls. */
interface WebCallback : WebBackHandler {
    fun onCompletionHandler(completionHandler: ProgressCallback?)

    fun onRequestAd(success: String, finish: Boolean, adCallback: YYWWebInterface.SplashAdCallback?)
}
