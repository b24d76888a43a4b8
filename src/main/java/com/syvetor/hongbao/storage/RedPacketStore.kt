/*
 * Persists app start statistics, per-component counters, a timestamp, a string and a one-way flag
 * in a single named MMKV store obtained through MmkvProvider. The start record is kept as a
 * fastjson string of StartStats, which incrementDailyCount reads, updates and writes back as a
 * whole. Every accessor looks the store up on each call; when it is unavailable, writes do nothing
 * and reads return fixed fallbacks.
 */
package com.syvetor.hongbao.storage

import android.text.TextUtils
import android.text.format.DateUtils

import com.alibaba.fastjson.JSON
import com.syvetor.basis.utils.MmkvProvider
import com.syvetor.hongbao.stats.StartStats
import com.syvetor.vipgift.StringDecryptor

object RedPacketStore {

    /**
     * Name of the MMKV instance every method opens; all keys below live inside it.
     */
    private val storeName: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private val recordKey: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private val sessionKey: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private val timeKey: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private val flagKey: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private val stringKey: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    /**
     * Prepended to a component name, giving one counter key per component.
     */
    private val countKeyPrefix: String =
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    private fun saveRecord(record: StartStats?) {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName) ?: return
        // Overwrites the whole record, so callers read, change and save it as a unit.
        mmkv.encode(recordKey, JSON.toJSONString(record))
    }

    fun getRecord(): StartStats? {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
        if (mmkv != null) {
            try {
                // The empty default lets a never-written record fall through to null without
                // parsing.
                val json = mmkv.decodeString(recordKey, "")
                if (!TextUtils.isEmpty(json)) {
                    return JSON.parseObject(json, StartStats::class.java)
                }
            } catch (e: Exception) {
                // a malformed record is treated as missing
            }
        }
        return null
    }

    fun incrementDailyCount() {
        // A missing or unreadable record starts from a fresh StartStats.
        var record = getRecord() ?: StartStats()
        val i = record.todayAppStartCount
        val totalCount = record.totalAppStartCount
        // the daily count restarts when the last start was not today
        if (DateUtils.isToday(record.insertTimeMiss)) {
            record.todayAppStartCount = i + 1
        } else {
            record.todayAppStartCount = 1
        }
        record.totalAppStartCount = totalCount + 1
        // This stored time is what the next call compares against today.
        record.insertTimeMiss = System.currentTimeMillis()
        saveRecord(record)
    }

    fun incrementCount(componentName: String) {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
        if (mmkv != null) {
            // An unseen component reads as 0, so the first call stores 1.
            val count = getCount(componentName) + 1
            mmkv.encode(countKeyPrefix + componentName, count)
        }
    }

    fun getCount(componentName: String): Long {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
        return if (mmkv != null) {
            val count = mmkv.decodeLong(countKeyPrefix + componentName, 0L)
            count
        } else {
            0L
        }
    }

    fun setTime(time: Long) {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName) ?: return
        mmkv.encode(timeKey, time)
    }

    fun getTime(): Long {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
        return if (mmkv != null) {
            // With no stored time the current clock is returned, so callers read it as just now.
            val time = mmkv.decodeLong(timeKey, System.currentTimeMillis())
            time
        } else {
            System.currentTimeMillis()
        }
    }


    fun setStringValue(value: String?) {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName) ?: return
        mmkv.encode(stringKey, value)
    }


    fun getStringValue(): String? {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
            ?: return ""
        // Both a missing store and an unwritten key yield an empty string.
        val value = mmkv.decodeString(stringKey, "")
        return value
    }


    fun setFlag() {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName) ?: return
        // Only ever writes true.
        mmkv.encode(flagKey, true)
    }


    /**
     * Returns true when the store cannot be opened, the same as after setFlag, and false when the
     * flag was never written.
     */
    fun getFlag(): Boolean {
        val mmkv = MmkvProvider.getInstance().getMmkv(storeName)
            ?: return true
        val flag = mmkv.decodeBool(flagKey, false)
        return flag
    }
}
