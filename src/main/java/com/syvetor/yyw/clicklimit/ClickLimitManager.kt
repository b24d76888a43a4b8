/*
 * Singleton that decides whether click actions are blocked, delegating all limit logic to a
 * ClickLimitCacheBean. The bean is fetched from WidgetCacheStore on first use and kept in memory,
 * and every public method reaches it through getCacheBean. Lock queries return false (not locked)
 * when launch is enabled and the build is in debug mode, and also when no cache bean exists.
 * recordClick creates an empty bean if none was loaded, so counting can begin before any cache is
 * stored. isClickLocked reports locked when either the timed or the daily limit is locked.
 */
package com.syvetor.yyw.clicklimit

import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.utils.DebugConfig
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.bean.ClickLimitCacheBean
import com.syvetor.yyw.cache.WidgetCacheStore

/**
 * 点击限制管理器（单例）。
 *
 * 负责定时点击和每日点击的锁定判断、解锁延时以及点击次数的累计。
 */
class ClickLimitManager private constructor() {

    /**
     * instance reads the nested holder object, so every caller shares the one ClickLimitManager
     * built by the private constructor.
     */
    companion object {
        @JvmStatic
        val instance: ClickLimitManager = SingletonHolder.holder

        private object SingletonHolder {
            val holder = ClickLimitManager()
        }

        /**
         * 当前是否免检查。
         * @return true 表示不做点击限制
         */
        private fun isSystemExempt(): Boolean {
            // Exemption is tied only to debug mode; each lock query also requires SplashConfig
            // launch to be enabled before it skips the check.
            return DebugConfig.isDebug()
        }
    }

    /**
     * In-memory copy of the click-limit cache; null until first loaded or created by recordClick,
     * and never reloaded from the store once set.
     */
    private var cacheBean: ClickLimitCacheBean? = null

    /**
     * 获取缓存对象，内存中没有时从本地缓存读取。
     */
    private fun getCacheBean(): ClickLimitCacheBean? {
        // The store is queried only while the field is null, so if it returns null the lookup is
        // repeated on every later call.
        if (cacheBean == null) {
            val decrypt3 = StringDecryptor.decrypt(
                byteArrayOf(-4, -50, -87, -39, -114, -128),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt4 = StringDecryptor.decrypt(
                byteArrayOf(-125, -107, -76, -23, -35, 114),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            cacheBean = WidgetCacheStore.getClickLimitCache()
        }
        return cacheBean
    }

    /**
     * 检查解锁时间并保存。
     */
    fun checkUnlockAndSave() {
        // Like the two delegating methods below, this does nothing when no cache bean can be
        // loaded.
        getCacheBean()?.checkUnLockAndSave()
    }

    /**
     * 启动解锁延时。
     */
    fun startUnlockDelay() {
        getCacheBean()?.startClickUnlockDelay()
    }

    /**
     * 刷新锁定状态。
     */
    fun refreshLockState() {
        getCacheBean()?.refreshLockState()
    }

    /**
     * 定时点击是否锁定。
     * 注意：如果系统免检查，返回 false（不阻止点击）。
     *
     * @return true 表示当前定时点击被锁定，不允许点击
     */
    fun isTimeClickLocked(): Boolean {
        // 免检查时直接返回 false（不锁定）
        if (SplashConfig.getInstance().isLaunchEnabled() && isSystemExempt()){
            val decrypt5 = StringDecryptor.decrypt(
                byteArrayOf(14, -102, 92, 89, -107, 15),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt6 = StringDecryptor.decrypt(
                byteArrayOf(60, -63, 40, -21, 54, -44),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            return false
        }
        // With no cache bean there is no recorded lock state, so the timed click is treated as
        // unlocked.
        return getCacheBean()?.isTimeClickLock() ?: run {
            val decrypt7 = StringDecryptor.decrypt(
                byteArrayOf(83, 110, 41, 31, -29, -63),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt8 = StringDecryptor.decrypt(
                byteArrayOf(-105, 40, -101, 10, 96, 55),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            false
        }
    }

    /**
     * 获取定时点击解锁时间。
     */
    fun getTimeClickUnlockTime(): String {
        // Returns the bean's unlock time when a bean exists; otherwise falls through to an empty
        // string.
        getCacheBean()?.let { return it.getTimeClickUnLockTime() }
        val decrypt9 = StringDecryptor.decrypt(
            byteArrayOf(-13, -68, -33, 0, -106, 44),
            byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
        )
        val decrypt10 = StringDecryptor.decrypt(
            byteArrayOf(78, -48, -80, -71, -91, -113),
            byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
        )
        return ""
    }

    /**
     * 每日点击是否锁定。
     * 注意：如果系统免检查，返回 false（不阻止点击）。
     *
     * @return true 表示当前每日点击被锁定，不允许点击
     */
    fun isDailyClickLocked(): Boolean {
        // 免检查时直接返回 false（不锁定）
        if (SplashConfig.getInstance().isLaunchEnabled() && isSystemExempt()){
            val decrypt11 = StringDecryptor.decrypt(
                byteArrayOf(53, 54, -128, -59, -5, -10),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt12 = StringDecryptor.decrypt(
                byteArrayOf(90, -8, -92, -45, 91, 7),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            return false
        }
        // 非免检查：正常检查锁定状态
        return getCacheBean()?.isDailyClickLock() ?: run {
            val decrypt13 = StringDecryptor.decrypt(
                byteArrayOf(118, -85, 121, -28, -35, 92),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt14 = StringDecryptor.decrypt(
                byteArrayOf(41, 66, 75, 112, 12, 57),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            false
        }
    }

    /**
     * 任意一种点击限制是否锁定。
     *
     * @return true 表示当前任一点击方式被锁定
     */
    fun isClickLocked(): Boolean {
        // 免检查时直接返回 false（不阻止点击）
        if (SplashConfig.getInstance().isLaunchEnabled() && isSystemExempt()){
            val decrypt15 = StringDecryptor.decrypt(
                byteArrayOf(3, 104, -15, 61, -84, -102),
                byteArrayOf(78, -89, -109, 96, 38, 37, -17, -58)
            )
            val decrypt16 = StringDecryptor.decrypt(
                byteArrayOf(66, 4, 96, -67, 127, -39),
                byteArrayOf(-122, 72, 28, -71, -127, 18, -58, -95, 50, -113, -116)
            )
            return false
        }
        // 非免检查：正常检查锁定状态
        if (isTimeClickLocked()) return true
        if (isDailyClickLocked()) return true
        return false
    }

    /**
     * 记录点击。
     *
     * @param clickCount 本次累计的点击次数
     */
    fun recordClick(clickCount :Int) {
        // Creating a bean here keeps the first clicks from being dropped: for recordClick(3) with
        // nothing in the store, a new bean is made and receives addClickCount(3).
        if (getCacheBean() == null) {
            cacheBean = ClickLimitCacheBean()
        }
        // The field is now non-null, so getCacheBean returns it directly without touching the
        // store.
        getCacheBean()?.addClickCount(clickCount)
    }
}
