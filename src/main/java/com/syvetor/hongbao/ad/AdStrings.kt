/*
 * Exposes one setting key, decrypted at runtime by StringDecryptor when the object first loads.
 */
package com.syvetor.hongbao.ad

import com.syvetor.vipgift.StringDecryptor

/**
 * 应用常量字符串管理类
 *
 * 字符串采用运行时解密方式。
 */
object AdStrings {



    @JvmField
    val settingKey = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )




}
