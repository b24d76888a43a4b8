/*
 * Holds two string constants, each computed once from StringDecryptor.decrypt when the companion
 * loads and exposed to Java as a static field through @JvmField.
 */
package com.syvetor.basis.componentprovider.yyw

import com.syvetor.vipgift.StringDecryptor

class Constants {

    companion object {
        @JvmField
        val keyA: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val keyB: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }
}
