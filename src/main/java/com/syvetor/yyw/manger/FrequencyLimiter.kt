/*
 * Decides whether a trigger falls inside a cooldown window after the last recorded trigger.
 * shouldBlock first checks whether the entry from AppEntryManager, with its cold-start flag, is a
 * limited case; only then does isWithinCooldown compare elapsed time against intervalSeconds, and
 * recordTimestamp save the current time. The interval and last timestamp load lazily from
 * RemoteConfigManager and WidgetCacheStore, and recordTimestamp writes to both memory and
 * WidgetCacheStore.
 */
package com.syvetor.yyw.manger

import com.blankj.utilcode.util.TimeUtils
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.RemoteConfigManager

/**
 * 触发频次限制器
 *
 * 在配置的时间间隔内限制重复触发
 */
class FrequencyLimiter private constructor() {

    companion object {
        private val instance = FrequencyLimiter()
        fun getInstance(): FrequencyLimiter = instance
    }

    /** 限制间隔（秒），-1 表示始终限制 */
    var intervalSeconds: Long = 0
        get() {
            // Zero doubles as not loaded, so the remote value is fetched on every read while it
            // stays 0, and an interval of 0 never blocks.
            if (field == 0L) {
                field = RemoteConfigManager.getInstance().getSplashControlInterval()
            }
            return field
        }

    /** 最后一次触发时间（毫秒） */
    private var lastTimestamp: Long = 0
        get() {
            // Non-positive means not yet loaded; if WidgetCacheStore also returns 0, the cooldown
            // check treats it as no earlier trigger.
            if (field <= 0) {
                field = WidgetCacheStore.getTimestamp()
            }
            return field
        }

    /** 根据渠道判断是否需要限制 */
    private fun shouldBlock(): Boolean {
        val channel = AppEntryManager.getInstance().getOpenAppEntry()
        val isColdStart = AppEntryManager.getInstance().isColdStartUp()
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val channelLog = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + channel
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val coldStartLog = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + isColdStart
        // The first two entries block only on a warm start; the other six block whether or not it
        // is a cold start.
        return (channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) && !isColdStart)
                || (channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) && !isColdStart)
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                || channel == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }

    /**
     * 判断当前是否处于限制期内
     * @return true-限制（跳过），false-不限制
     */
    fun isWithinCooldown(): Boolean {
        if (shouldBlock()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            // -1 skips every limited entry regardless of elapsed time, even when no timestamp was
            // ever recorded.
            if (intervalSeconds == -1L) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return true
            } else if (intervalSeconds > 0 && lastTimestamp > 0 && System.currentTimeMillis() - lastTimestamp < intervalSeconds * 1000) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val timeStr = "${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}${TimeUtils.millis2String(lastTimestamp)}"
                return true
            } else {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
        return false
    }

    /** 记录当前时间戳为最后触发时间 */
    fun recordTimestamp() {
        // Only limited entries record a time, so triggers from other entries never start a
        // cooldown.
        if (shouldBlock()) {
            lastTimestamp = System.currentTimeMillis()
            WidgetCacheStore.setTimestamp(lastTimestamp)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val timeStr = "${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}${TimeUtils.millis2String(lastTimestamp)}"
        }
    }
}
