/*
 * Holds string constants that StringDecryptor produces once, when the object is first touched, and
 * exposes getters that prefer live values from the business service and fall back to those
 * constants. At the same first touch, cachedStrings gathers ad positions from RemoteConfigManager
 * and values run through RemoteConfig.translate. Its getters read the service at that moment and
 * never again. The stored-path members call the ad provider on every read. They pick the
 * first-app-open position, then the not-first-day position, then a token. Fields initialise in
 * declaration order, so the key constants must stay above cachedStrings.
 */
package com.syvetor.yyw.keys

import android.text.TextUtils
import com.syvetor.basis.ad.RemoteConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.config.RemoteConfigManager

object ConfigKeys {

    /**
     * Always null, and nothing in this object reads it.
     */
    @JvmField
    val unsetKey: String? = null
    @JvmField
    val keyAppName = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyFallbackToken = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Fallback for cacheDir when the service's deviceId is null or empty.
     */
    @JvmField
    val keyCacheDir = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Fallback for activeToken when the service has no sessionToken.
     */
    @JvmField
    val keyActiveTokenFallback = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyDefaultSecret = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Fallback for fallbackUserId when the service's userId is null or empty.
     */
    @JvmField
    val keyFallbackUserId = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyDeviceToken = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Fallback for regionKey, used only when the service's region is null or empty.
     */
    @JvmField
    val keyRegion = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyChannel = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyVersion = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyLocale = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyStoredPath = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyBaseUrl = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyLastPath = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyPackage = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyProxyHost = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyProxyPort = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyBackupPath = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyOaidSource = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyTimeout = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyCountry = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyLanguageCode = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyFallbackChannel = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyFallbackRegion = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltPath = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltToken = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyEndpoint = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keySalt = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyFlavor = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyBuild = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltChannel = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltVersion = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltLocale = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltOaid = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltEndpoint = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltSalt = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltFlavor = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltBuild = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltKey = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
    @JvmField
    val keyAltRegion = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    /**
     * Built once at first access and never refreshed, so later changes to userId, sessionToken or
     * deviceId do not reach it. It holds at least twelve entries. It gains one more when parallel
     * config is on, and up to two ad positions, each skipped when null. For example, both
     * positions null and parallel off give 12 entries, and everything present gives 15. Moving
     * this above the key fields would let the getters read fields not yet assigned.
     */
    val cachedStrings: List<String> = run {
        val list = mutableListOf<String>()
        //广告位
        //首次首页广告位
        RemoteConfigManager.getInstance().getFirstAppOpenPos()?.let { list.add(it) }
        //非首日首页广告位
        RemoteConfigManager.getInstance().getNotFirstDayFirstAppOpenPos()?.let { list.add(it) }
        list.add(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        // Only this entry depends on the A/B switch, so the list's later indices shift by one when
        // it is on.
        if (AbTestManager.isParallelConfig()) {
            list.add(RemoteConfig.getInstance().translate(cacheDir))
        }
        list.add(RemoteConfig.getInstance().translate(activeToken))
        list.add(RemoteConfig.getInstance().translate(fallbackUserId))
        list.add(RemoteConfig.getInstance().translate(channel))
        list.add(RemoteConfig.getInstance().translate(oaidSource))
        list.add(RemoteConfig.getInstance().translate(fallbackChannel))
        list.add(RemoteConfig.getInstance().translate(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())))
        list.add(RemoteConfig.getInstance().translate(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())))
        list.add(RemoteConfig.getInstance().translate(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())))
        list.add(RemoteConfig.getInstance().translate(altChannel))
        list.add(RemoteConfig.getInstance().translate(altEndpoint))
        list.add(RemoteConfig.getInstance().translate(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())))
        list
    }

    /**
     * Takes the service's region when it is non-empty; for example a null or "" region returns
     * keyRegion instead. It is re-read on every access.
     */
    val regionKey: String
        get() {
            val regionKey = ComponentManager.getInstance().getYYWBusinessService().region
            return if (!regionKey.isNullOrEmpty()) {
                regionKey
            } else keyRegion
        }

    /**
     * Plain pass-through to the constant, with no service lookup.
     */
    val channel: String
        get() = keyChannel

    /**
     * Prefers the service's userId, and a null or empty id falls back to keyFallbackUserId.
     */
    val fallbackUserId: String
        get() {
            val uid = ComponentManager.getInstance().getYYWBusinessService().userId
            return if (!uid.isNullOrEmpty()) {
                uid
            } else keyFallbackUserId
        }

    /**
     * Prefers the service's appKey, otherwise keyDefaultSecret.
     */
    val defaultSecret: String
        get() {
            val appSecret = ComponentManager.getInstance().getYYWBusinessService().appKey
            return if (!appSecret.isNullOrEmpty()) {
                appSecret
            } else keyDefaultSecret
        }

    /**
     * Prefers the service's sessionToken, otherwise keyActiveTokenFallback.
     */
    val activeToken: String
        get() {
            val activeToken = ComponentManager.getInstance().getYYWBusinessService().sessionToken
            return if (!activeToken.isNullOrEmpty()) {
                activeToken
            } else keyActiveTokenFallback
        }

    /**
     * Returns the service's deviceId when non-empty, otherwise keyCacheDir.
     */
    val cacheDir: String
        get() {
            val cacheDir = ComponentManager.getInstance().getYYWBusinessService().deviceId
            return if (!cacheDir.isNullOrEmpty()) {
                cacheDir
            } else keyCacheDir
        }

    /**
     * This getter and the ones after it return their fixed constant directly; unlike the getters
     * above, they never consult the business service.
     */
    val altEndpoint: String
        get() = keyAltEndpoint

    val country: String
        get() = keyCountry

    val oaidSource: String
        get() = keyOaidSource

    val altChannel: String
        get() = keyAltChannel

    val endpoint: String
        get() = keyEndpoint

    val altLocale: String
        get() = keyAltLocale

    val fallbackChannel: String
        get() = keyFallbackChannel

    /**
     * Recomputed on every read. It returns the first-app-open position only when that position is
     * non-empty and the ad provider's getCode for it is zero or negative. For example, a getCode
     * of 2 gives "", and a getCode of 0 gives the position itself.
     */
    val validStoredPath: String
        get() {
            val posId = RemoteConfigManager.getInstance().getFirstAppOpenPos()
            if (posId != null && posId.isNotEmpty()) {
                val cacheCount = ComponentManager.getInstance().getAdProvider().getCode(posId)
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cacheCount
                // Any positive count rejects the position and falls through to the empty result.
                if (cacheCount <= 0) {
                    return posId
                }
            }
            return ""
        }

    /**
     * Tries each source in a fixed order and returns the first that qualifies. The first is
     * validStoredPath. The second is the not-first-day position, tried only when multiple push is
     * off and its getCode is zero or negative. Then comes the service's legacyToken, and finally
     * keyFallbackToken.
     */
    fun getStoredPath(flag: Boolean): String {
        val validStoredPath = validStoredPath
        if (validStoredPath.isNotEmpty()) {
            return validStoredPath
        }
        // With multiple push on, the not-first-day position is skipped entirely, even if its count
        // would qualify.
        if (!AbTestManager.getInstance().isMultiplePush) {
            val posId = RemoteConfigManager.getInstance().getNotFirstDayFirstAppOpenPos()
            if (posId != null && posId.isNotEmpty()) {
                val cacheCount = ComponentManager.getInstance().getAdProvider().getCode(posId)
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cacheCount
                // Same acceptance rule as validStoredPath, applied to the not-first-day position.
                if (cacheCount <= 0) {
                    return posId
                }
            }
        }
        // Reached only when neither ad position qualified; a null or empty legacyToken falls back
        // to keyFallbackToken.
        val fallbackToken = ComponentManager.getInstance().getYYWBusinessService().legacyToken
        return if (!fallbackToken.isNullOrEmpty()) {
            fallbackToken
        } else keyFallbackToken
    }

    /**
     * Narrows validStoredPath further. Reading it calls getCode again, and the position is
     * returned only if the provider also reports valid caches for it. Otherwise the result is "".
     */
    val usableStoredPath: String
        get() {
            var posId = validStoredPath
            if (!TextUtils.isEmpty(posId)) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                // A position whose getCode is zero or negative but that has no valid caches still
                // ends with "" below.
                if (ComponentManager.getInstance().getAdProvider().getValidCaches(posId, 5)
                        .isNotEmpty()
                ) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    return posId
                }
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            } else {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
            // Reached both when no first-app-open position qualified and when it qualified without
            // valid caches.
            return ""
        }


}
