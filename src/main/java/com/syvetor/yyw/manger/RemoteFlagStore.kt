/*
 * Reads switch values from KvStore through a one-entry JSONObject query and caches them in memory.
 * cachedFlag loads on its first read and gates syncToWallpaper, which refreshes
 * WallpaperController and passes it the number from getStringFlag. getStringFlag queries the store
 * on every call, while getFallbackValue keeps its first non-empty result.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.kvstore.KvStore
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.wallpager.WallpaperController

import org.json.JSONObject

/**
 * 开关配置存储管理器
 *
 * 读取开关配置并在内存中缓存
 */
class RemoteFlagStore private constructor() {

    companion object {
        val cacheKey: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        private val instance = RemoteFlagStore()
        fun getInstance(): RemoteFlagStore = instance
    }

    /** 缓存的开关值 */
    var cachedFlag: Boolean? = null
        get() {
            // Null means not loaded; when the stored value is empty loadFlag leaves it null, so
            // each later read queries KvStore again.
            if (field == null) {
                loadFlag()
            }
            return field
        }

    /** 是否已开启 */
    var enabled: Boolean = false

    /**
     * Returned by getStringFlag until a valid positive number is read; after that it holds the
     * last good value.
     */
    private var cachedValue: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private var fallbackCache: String = ""

    /**
     * 从 KV 存储中读取开关值
     */
    private fun loadFlag() {
        val json = JSONObject().apply {
            put(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            )
        }
        val value = KvStore.getValue(json)
        if (value.isNotEmpty()) {
            // Any non-empty value other than this one match turns the flag off.
            if (value == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())) {
                cachedFlag = true
            } else {
                cachedFlag = false
            }
        }
        val logMsg = "${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}$value"
    }

    /**
     * 同步开关状态到壁纸控制器
     */
    fun syncToWallpaper() {
        // A flag that is false, or still null after loading, does nothing here.
        if (cachedFlag == true) {
            WallpaperController.getInstance().refreshIfNeeded()
            WallpaperController.getInstance().setRedPocketNum(getStringFlag())
        }
    }

    /**
     * 获取字符串类型的开关值
     */
    fun getStringFlag(): String {
        val json = JSONObject().apply {
            put(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            )
        }
        val value = KvStore.getValue(json)
        if (value.isNotEmpty()) {
            val logMsg = "${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}$value"
            try {
                val numValue = Integer.parseInt(value)
                // Example: "5" is kept as is, "0" or "-3" are replaced by a
                // StringDecryptor.decrypt result, and "abc" throws and is ignored, so the previous
                // cachedValue is returned.
                cachedValue = if (numValue <= 0) StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) else value
            } catch (e: Exception) {
            }
        }
        return cachedValue
    }

    /**
     * 获取并缓存另一项字符串配置值
     */
    fun getFallbackValue(): String {
        // Empty doubles as not loaded, so an empty stored value is queried again on every call.
        if (fallbackCache.isEmpty()) {
            val json = JSONObject().apply {
                put(
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                )
            }
            val value = KvStore.getValue(json)
            if (value != null && value.isNotEmpty()) {
                val logMsg = "${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}$value"
                fallbackCache = value
            }
        }
        return fallbackCache
    }
}
