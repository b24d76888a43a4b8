/*
 * Base class of no-op callbacks for ad and drama playback events, so a subclass overrides only the
 * ones it needs. Each method does nothing by default, and onBackPressed returns false unless it is
 * overridden.
 */
package com.syvetor.basis.componentprovider.thirdsdk.drama

abstract class AdStatusCallbacks {

    open fun onEvent(type: Int, data: Map<String, Any>?) {

    }

    open fun onStart(params: Map<String, Any?>?) {

    }

    open fun onFinish(params: Map<String, Any?>?) {

    }

    open fun onBackPressed(drama: GzdpDrama?, position: Int): Boolean {
        return false
    }

    open fun onComplete() {

    }

    open fun onError(code: Int, message: String?, data: Map<String, Any?>?) {


    }

    open fun onLoad(params: Map<String, Any?>?) {

    }

    open fun onShow(params: Map<String, Any?>?) {

    }

    open fun onDuration(duration: Long) {

    }

    /**
     * Passes the subclass an ActionCallback along with the drama and index.
     */
    open fun onDispatch(drama: GzdpDrama?, index: Int, callback: ActionCallback?) {


    }

    open fun onSkip(params: Map<String, Any?>?) {

    }

    open fun onReward(params: Map<String, Any?>?) {

    }

    open fun onProgress(currentTime: Int, duration: Long) {

    }

    open fun onBatch(events: List<Map<String, Any?>>?) {

    }

    /**
     * The two signals that a receiver of onDispatch can call back with.
     */
    interface ActionCallback {
        fun onAdReady()
        fun onAdDone()
    }
}
