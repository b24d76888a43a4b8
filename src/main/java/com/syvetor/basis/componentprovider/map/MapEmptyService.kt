/*
 * Implements IMapService with no map behind it. Lookups answer at once through their callbacks,
 * getters return null, empty strings or zero, and isAvailable reports false.
 */
package com.syvetor.basis.componentprovider.map

import android.content.Context
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.debugtool.model.DebugModel

/**
 * <p> 地图空服务类
 */
class MapEmptyService : IMapService {

    override fun init(context: Context?) {
    }

    /**
     * Reports success with an empty string and never calls startCallback.
     */
    override fun queryLocation(startCallback: Callback<Unit>?, successCallback: Callback<String?>?) {
        successCallback?.onResult("")
    }

    /**
     * Always reports failure with an empty string, whatever toDevice is.
     */
    override fun queryCity(toDevice: Boolean, successCallback: Callback<String?>?, failCallback: Callback<String?>?) {
        failCallback?.onResult("")
    }

    override fun release() {
    }

    override fun getMapWebView(): WebBridge? {
        return null
    }

    override fun clearCache() {

    }

    override fun getDebugModel(): DebugModel? {
        return null
    }

    override fun getModuleName(): String {
        return ""
    }

    /**
     * Lets callers tell this service apart from a working map module.
     */
    override fun isAvailable(): Boolean {
        return false
    }

    override fun reset() {
    }

    override fun getVersionCode(): Int {
        return 0
    }

    override fun getVersionName(): String {
        return ""
    }
}
