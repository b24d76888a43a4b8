/*
 * Builds tag strings from the detected ROM and from a base URL. The device tag is computed once,
 * when the object is first initialized, so a later change to the debug setting does not affect it.
 * Each call to a ROM tag method asks RomDetector.getRomAuto again. It joins DEVICE_PREFIX, the ROM
 * name, optionally an underscore and the version, and a decrypted suffix, and returns an empty
 * string when a needed part is null or empty.
 */
package com.syvetor.yyw.device

import com.syvetor.basis.net.ApiConfig
import com.syvetor.basis.rom.checker.RomDetector
import com.syvetor.basis.utils.DebugConfig
import com.syvetor.vipgift.StringDecryptor

object DeviceInfo {

    @JvmField
    val ROM_TAG_PREFIX: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
    val ROM_NAME_PREFIX: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * ROM 标签前缀
     */
    @JvmField
    val DEVICE_PREFIX: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
    val DEFAULT_TAG: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * The base URL is chosen by DebugConfig.isDebug() once, at first access; getDeviceTag then
     * returns this same string on every call.
     */
    private val deviceTag: String =
        ApiConfig.getBaseUrl(DebugConfig.isDebug()) + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * 获取设备标签
     */
    fun getDeviceTag(): String {
        return deviceTag
    }

    /**
     * 获取 ROM 版本标签
     * @return ROM名称与版本组成的标签，如果无法获取则返回空字符串
     */
    fun getRomVersionTag(): String {
        val rom = RomDetector.getRomAuto()
        val name = rom.name
        val version = rom.getVersionName()
        
        // Both parts are required; for example, a name with a null version gives an empty string,
        // not a tag without a version.
        if (!name.isNullOrEmpty() && !version.isNullOrEmpty()) {
            return "${DEVICE_PREFIX}${name}_${version}${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}"
        }
        return ""
    }

    /**
     * 获取 ROM 名称标签
     * @return ROM名称标签，如果无法获取则返回空字符串
     */
    fun getRomNameTag(): String {
        val rom = RomDetector.getRomAuto()
        val name = rom.name
        // Only the name is checked here, so this tag can exist even when getRomVersionTag returns
        // an empty string.
        if (!name.isNullOrEmpty()) {
            return "${DEVICE_PREFIX}${name}${StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())}"
        }
        return ""
    }

}
