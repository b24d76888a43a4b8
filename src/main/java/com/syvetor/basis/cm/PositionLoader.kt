/*
 * Wraps an AdLoader for one ad position and reports the result through callback: this wrapper on
 * success, null on failure. The first loader is built in init. When ComponentManager's ad provider
 * is EmptySyhService, load builds a new loader; otherwise it reuses the existing one. The loaded
 * flag is set when the request starts, not when an ad arrives.
 */
package com.syvetor.basis.cm

import com.syvetor.basis.ad.AdLoader
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.EmptySyhService
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.utils.AppContextHolder

/**
 * <p> 广告位代理
 */
class PositionLoader(position: String) {

    /**
     * The listeners read this when they fire, so it only needs to be set before a result comes
     * back.
     */
    var callback: ((PositionLoader?) -> Unit)? = null

    /**
     * A new value only reaches loaders built later, which happens only on the EmptySyhService path
     * of load.
     */
    var position = position

    private var syhController: AdLoader
    private var loaded: Boolean = false

    init {
        syhController = createAdLoader(position)
    }

    /**
     * Reads from whichever loader is current, so after a rebuild it reflects the new loader.
     */
    val bean: AdInfo2?
        get() = syhController.getAdBean()

    fun isLoaded(): Boolean {
        return loaded
    }

    fun load() {
        if (ComponentManager.getInstance().getAdProvider() is EmptySyhService) {
            // The old loader's listener is cleared before it is replaced by a loader built from
            // the current position.
            syhController.setAdListener(null)
            syhController = createAdLoader(position)
            syhController.loadAd()
        } else {
            syhController.loadWithoutTimeout()
        }
        // Set whether or not the ad later loads.
        loaded = true
    }

    private fun createAdLoader(adPosition: String): AdLoader {
        return AdLoader(AdRequest().apply {
            setContext(AppContextHolder.getContext())
            setPositionId(adPosition)
            setEnabled(true)
            setListener(object : AdListener() {

                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    callback?.invoke(null)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    callback?.invoke(this@PositionLoader)
                }
            })
        })
    }
}
