/*
 * Counts wallpaper and widget requests per day and reports when their daily caps are reached.
 * Every check and record first asks YYWUserGroupTestManager whether the test feature is on. The
 * state is one RequestWallpaperWidgetBean, kept in memory and written to WidgetCacheStore after
 * every change. Every access goes through getCurrentBean, which loads the bean from the cache and
 * replaces it when its date is not today's, so the counts restart each day. The limit checks only
 * read the counters; only the matching record method raises them.
 */
package com.syvetor.yyw.manger

import com.blankj.utilcode.util.TimeUtils
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.bean.RequestWallpaperWidgetBean
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.YYWUserGroupTestManager
import com.syvetor.yyw.deskcomponent.WidgetManager
import com.syvetor.vipgift.StringDecryptor
import java.util.Date

class WallpaperRequestLimiter private constructor() {
    companion object {
        fun getInstance(): WallpaperRequestLimiter {
            return SingletonHolder.instance
        }
    }

    /**
     * In-memory copy of the current day's bean. It stays null until the first getCurrentBean call
     * fills it from the cache or creates a new one.
     */
    private var requestBean: RequestWallpaperWidgetBean? = null

    // 每日最大壁纸请求次数
    private val maxWallpaperRequests = 2
    /**
     * At most 2 widget requests per day. After two recordWidgetRequest calls the count is 2, and
     * isWidgetRequestLimitReached returns true.
     */
    private val maxWidgetRequests = 2
    /**
     * 10 * 60 * 1000 = 600000 ms. This class only returns it through
     * getWidgetRequestIntervalMillis and never compares anything against it.
     */
    private val widgetRequestIntervalMillis = 10 * 60 * 1000L // 10分钟
    /**
     * Threshold that isBatteryLevelOk compares with the number of desktop widgets.
     */
    private val minBatteryLevel = 2

    /**
     * Every change passes through here so the in-memory bean and the cache store match. Callers
     * change the bean in place and then call this.
     */
    private fun saveBean(bean: RequestWallpaperWidgetBean) {
        this.requestBean = bean
        WidgetCacheStore.setWidgetRequest(bean)
    }

    private fun getCurrentBean(): RequestWallpaperWidgetBean? {
        if (this.requestBean == null) {
            val requestBean = WidgetCacheStore.getRequestWidget()
            this.requestBean = requestBean
        }

        if (this.requestBean == null) {
            this.requestBean = RequestWallpaperWidgetBean.newOne()
            this.requestBean?.let { saveBean(it) }
        } else {
            // Today's date as a string, formatted with the pattern StringDecryptor returns. The
            // stored date must equal it exactly, or the bean is replaced.
            val currentDateStr = TimeUtils.date2String(
                Date(),
                StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                )
            )
            // A bean saved on an earlier day fails this check. Its counts are dropped, and a
            // newOne bean replaces it and is saved at once.
            if (requestBean?.date != currentDateStr) {
                requestBean = RequestWallpaperWidgetBean.newOne()
                requestBean?.let {
                    saveBean(it)
                }
            }
        }
        return this.requestBean
    }

    fun getWidgetRequestIntervalMillis(): Long {
        return widgetRequestIntervalMillis
    }

    fun recordWallpaperRequest() {
        // With the test feature off, nothing is counted or saved.
        if (YYWUserGroupTestManager.instance.isTestFeatureOn() == false) {
            return
        }
        // Because getCurrentBean runs first, a count from an earlier day is never raised.
        getCurrentBean()?.let {
            it.wallpaperRequestCount++
            saveBean(it)
            val tag = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            ) + it.wallpaperRequestCount
        }
    }

    fun getLastWidgetRequestTime(): Long {
        // Returns 0 when no bean is available.
        return getCurrentBean()?.lastWidgetRequestTime ?: 0L
    }

    fun isWidgetRequestLimitReached(): Boolean {
        // With the test feature off, the widget cap never applies.
        if (YYWUserGroupTestManager.instance.isTestFeatureOn() == false) {
            val tag5 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message5 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            return false
        }
        getCurrentBean()?.let {
            // Uses >= so a count that went past the cap still counts as reached.
            if (it.widgetRequestCount >= maxWidgetRequests) {
                val tag6 = StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                )
                val message6 = StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) + it.widgetRequestCount + StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) + maxWidgetRequests
                return true
            }
        }
        return false
    }

    fun isWallpaperRequestLimitReached(): Boolean {
        if (YYWUserGroupTestManager.instance.isTestFeatureOn() == false) {
            val tag = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            return false
        }
        getCurrentBean()?.let {
            // With a cap of 2, counts 0 and 1 pass and counts of 2 or more block.
            if (it.wallpaperRequestCount >= maxWallpaperRequests) {
                val tag2 = StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                )
                val message2 = StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) + it.wallpaperRequestCount + StringDecryptor.decrypt(
                    byteArrayOf(), byteArrayOf()
                ) + maxWallpaperRequests
                return true
            }
        }
        return false
    }

    // 桌面小组件数量达到阈值时返回 true
    fun isBatteryLevelOk(): Boolean {
        // With the test feature off, this returns false, the same result as a widget count below
        // the threshold.
        if (YYWUserGroupTestManager.instance.isTestFeatureOn() == false) {
            val tag3 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message3 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            return false
        }
        val widgetManager = WidgetManager
        // Counts the widgets using the application context. For example, 3 widgets against the
        // threshold of 2 returns true, and 1 widget returns false.
        if (widgetManager.countWidgets(AppContextHolder.getApplication()) >= minBatteryLevel) {
            val tag4 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message4 = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            ) + widgetManager.countWidgets(AppContextHolder.getApplication()) + StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            ) + minBatteryLevel
            return true
        }
        return false
    }

    fun recordWidgetRequest() {
        if (YYWUserGroupTestManager.instance.isTestFeatureOn() == false) {
            return
        }
        getCurrentBean()?.let {
            // The count and the timestamp change together, so getLastWidgetRequestTime returns the
            // time of the latest recorded widget request.
            it.widgetRequestCount++
            it.lastWidgetRequestTime = System.currentTimeMillis()
            saveBean(it)
            val tag = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            )
            val message = StringDecryptor.decrypt(
                byteArrayOf(), byteArrayOf()
            ) + it.wallpaperRequestCount
        }
    }

    /**
     * The JVM initializes this holder object on first access, so the single instance is created
     * when getInstance is first called.
     */
    private object SingletonHolder {
        val instance = WallpaperRequestLimiter()
    }
}
