/*
 * Exposes three key strings, each decrypted by StringDecryptor once when the object first loads;
 * @JvmField lets Java code read them as static fields.
 */
package com.syvetor.hongbao.constants

import com.syvetor.vipgift.StringDecryptor

/**
 * 应用常量字符串管理类
 *
 * 字符串采用运行时解密方式。
 */
object AppStrings {
    @JvmField
    val keyOne = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val keyTwo = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val keyThree = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

}
