/*
 * Declares the map module's provider interface on top of IBasicIProvider. Location and city
 * lookups report through callbacks. Other members give access to a web bridge, a debug model, an
 * availability check, and cache and reset operations.
 */
package com.syvetor.basis.componentprovider.map

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.IBasicIProvider
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.debugtool.model.DebugModel

/**
 * <p> 地图模块服务类
 */
interface IMapService : IBasicIProvider {

    /**
     * 查询定位
     *
     * @param startCallback   开始定位回调
     * @param successCallback 定位成功回调
     */
    fun queryLocation(startCallback: Callback<Unit>?, successCallback: Callback<String?>?)

    /**
     * 查询城市
     *
     * @param successCallback 查询城市成功回调
     * @param failCallback    查询城市失败回调
     */
    fun queryCity(toDevice: Boolean, successCallback: Callback<String?>?, failCallback: Callback<String?>?)

    /**
     * Nullable, so callers must handle a module with no map view, as MapEmptyService returns null.
     */
    fun getMapWebView(): WebBridge?

    fun clearCache()

    /**
     * Also nullable; MapEmptyService returns null here too.
     */
    fun getDebugModel(): DebugModel?

    fun isAvailable(): Boolean

    fun reset()
}
