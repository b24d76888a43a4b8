/*
 * Holds three key strings, each computed once when the object is first loaded by
 * StringDecryptor.decrypt and exposed through @JvmField as plain static fields for Java callers.
 */
package com.syvetor.basis.net.constants

import com.syvetor.vipgift.StringDecryptor

object Constants {

    /**
     * 主要KEY
     */
    @JvmField
    val KEY_PRIMARY = StringDecryptor.decrypt(
        byteArrayOf(), byteArrayOf()
    )

    /**
     * 备用KEY
     */
    @JvmField
    val KEY_SECONDARY = StringDecryptor.decrypt(
        byteArrayOf(), byteArrayOf()
    )

    /**
     * 备用KEY
     */
    @JvmField
    val KEY_TERTIARY = StringDecryptor.decrypt(
        byteArrayOf(), byteArrayOf()
    )

}
