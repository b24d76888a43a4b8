/*
 * Resolves a boolean flag by checking memory first, then WidgetCacheStore, and only then asking
 * the business service through a callback. A value from storage or from the callback is kept in
 * memory, so later calls return it at once. The callback also persists the value. A call made
 * before the service answers gets null.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.yyw.cache.WidgetCacheStore

/**
 * 标志缓存管理类
 */
object FlagCacheManager {
    /**
     * Null means not yet known; once it is set, each later read returns it without touching
     * storage.
     */
    private var cachedFlag: Boolean? = null
    private var listenerRegistered = false

    /**
     * 获取缓存标志
     * 优先级：内存缓存 > WidgetCacheStore > 注册监听器
     *
     * @return Boolean? - true/false 表示已确定，null 表示未设置或正在等待
     */
    fun getCachedFlag(): Boolean? {
        // 1. 快速返回内存缓存
        if (cachedFlag != null) {
            return cachedFlag
        }

        // 2. 读取持久化存储
        val stored = WidgetCacheStore.getBoolFlag()
        if (stored != null) {
            cachedFlag = stored
            return stored
        }

        // 3. 首次检测，注册监听器
        if (!listenerRegistered) {
            // This is set before the query so that calls made while it is pending do not start a
            // second one. The callback clears it, so a null answer lets the next call query again.
            listenerRegistered = true

            ComponentManager.getInstance()
                .getYYWBusinessService()
                .queryBusinessState(object : Callback<Boolean> {
                    override fun onResult(b: Boolean?) {
                        b?.let {
                            updateCachedFlag(it)
                            // 持久化到 WidgetCacheStore
                            WidgetCacheStore.setCustomWidget(it)
                        }
                        listenerRegistered = false
                    }
                })
        }

        // This is still null unless the callback has already run, so callers must treat null as
        // pending.
        return cachedFlag
    }

    /**
     * 更新缓存标志
     *
     * @param value 新的标志值
     */
    fun updateCachedFlag(value: Boolean?) {
        cachedFlag = value
    }
}
