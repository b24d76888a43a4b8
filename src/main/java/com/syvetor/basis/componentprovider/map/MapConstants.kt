/*
 * Holds two keys that StringDecryptor.decrypt produces once, when the object is first accessed.
 */
package com.syvetor.basis.componentprovider.map

import com.syvetor.vipgift.StringDecryptor

/**
 * <p> 地图常量类
 */
object MapConstants {

    val KEY_PRIMARY = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    val KEY_SECONDARY = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
}
