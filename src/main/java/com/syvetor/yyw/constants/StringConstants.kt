/*
 * Holds fourteen configuration key strings, each produced once by StringDecryptor.decrypt when the
 * object is first initialized, and shares them as read-only values.
 */
package com.syvetor.yyw.constants

import com.syvetor.vipgift.StringDecryptor

object StringConstants {

    @JvmField
    val CONFIG_KEY_1: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_2: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_3: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_4: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_5: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_6: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_7: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_8: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_9: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_10: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_11: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_12: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_13: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val CONFIG_KEY_14: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
}
