package com.syvetor.yyw.wallpager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.yyw.bean.InterfereUninstallTimesBean
import com.syvetor.yyw.cache.WidgetCacheStore

/** Counts the times an uninstall was interfered with, kept per day in WidgetCacheStore. */
class InterfereController private constructor() {
    companion object {
        private val instance = InterfereController()
        fun getInstance(): InterfereController = instance
    }

    private fun todayBean(): InterfereUninstallTimesBean {
        val bean = WidgetCacheStore.getUninstallTimes() ?: InterfereUninstallTimesBean()
        if (bean.lastInterfereTimeMillis > 0 && !TimeUtils.isToday(bean.lastInterfereTimeMillis)) bean.clear()
        return bean
    }

    fun incrementTimes() {
        val bean = todayBean()
        bean.times++
        bean.lastInterfereTimeMillis = System.currentTimeMillis()
        WidgetCacheStore.setUninstallTimes(bean)
    }

    /** A touch counts once an uninstall was interfered with today. */
    fun isTouchValid(): Boolean = todayBean().times > 0

    fun isTouchInArea(x: Float?, y: Float?): Boolean {
        if (x == null || y == null) return false
        return x >= 0 && y >= 0 && x <= ScreenUtils.getScreenWidth() && y <= ScreenUtils.getScreenHeight()
    }
}
