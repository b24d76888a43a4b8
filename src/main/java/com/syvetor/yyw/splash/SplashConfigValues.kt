package com.syvetor.yyw.splash

import com.syvetor.vipgift.StringDecryptor

/** Splash ad position ids for the entries keys/ConfigKeys does not cover. */
object SplashConfigValues {
    val sessionId: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val fallbackPath: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val version: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val identity: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val identitySource: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val walletBarDesc: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val signInIdentity: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    val accessKey: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
}
