/*
 * Holds four splash-screen string settings in one process-wide instance, created lazily on first
 * access to instance. Each setter stores the new value first, then builds a message from a
 * StringDecryptor.decrypt result plus that value. The splashTarget getter also calls
 * AppEntryManager.getInstance() before returning the stored value.
 */
package com.syvetor.yyw.utils

import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.manger.AppEntryManager

class CustomSplashPositionUtil {

    /**
     * All four properties start as an empty string until their setter runs.
     */
    var splashImagePath: String = ""
        set(value) {
            field = value
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + value
        }

    var splashPosition: String = ""
        set(value) {
            field = value
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + value
        }

    var splashTarget: String = ""
        get() {
            AppEntryManager.getInstance()
            return field
        }
        set(value) {
            field = value
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + value
        }


    var splashSource : String = ""
        set(value) {
            field = value
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + value
        }

    companion object {
        val instance: CustomSplashPositionUtil by lazy {
            CustomSplashPositionUtil()
        }
    }
}
