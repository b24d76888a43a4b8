/*
 * Reads per-device test-group settings from the custom-args JSON held by AppConfigCache and keeps
 * each parsed value in a field of one shared instance. Most getters pass a decrypted key to
 * readJsonString, which takes that key's string from the JSON and hands it to resolveGroup.
 * resolveGroup returns the value of the first two-part entry whose key PhoneIdHelper.isInGroup
 * accepts, or else fallbackValue. Boolean flags instead go through readFlagFromJson, which tests
 * the raw string with the same helper. Sentinel values (-2, -1, null or an empty string) mark
 * fields not yet read, and a failed parse usually leaves the sentinel so the next call reads the
 * config again.
 */
package com.syvetor.yyw.config

import android.text.TextUtils
import com.syvetor.basis.appconfig.AppConfigCache
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.net.ApiConfig
import com.syvetor.basis.phoneid.PhoneIdHelper
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.vipgift.StringDecryptor
import org.json.JSONObject

/**
 * The constructor is private, so the only instance comes from the companion's instance property,
 * and every caller shares the cached fields below.
 */
class YYWUserGroupTestManager private constructor() {

    // 缓存sentinel
    private var cachedCheck: Boolean? = null
    /**
     * A null field here means the flag has not been read yet; once readFlagFromJson has filled it,
     * it is never null again.
     */
    private var cachedEnabled: Boolean? = null
    private var cachedFlag: Boolean? = null

    // 已读取的用户组配置
    private var userGroup: String = ""
    /**
     * -2 means unread and -1 means the config gave an empty or fallback value; setCode can
     * overwrite either.
     */
    private var code: Int = -2  // 未读取状态

    /**
     * -2 means unread, -1 means the config held fallbackValue, and any other value is the
     * configured seconds times 1000.
     */
    private var intervalMs: Int = -2

    private var cachedRange: LongArray? = null
    /**
     * Both arrays hold two numbers built from the first two parts of a config string; null means
     * unread or unparsable.
     */
    private var cachedWindow: LongArray? = null

    /**
     * -1 stands for both unread and failed, so a bad or missing value is parsed again on every
     * access.
     */
    private var timestampMs: Long = -1L


    /**
     * Checks if the current user is in the test group.
     *
     * @return true if in test group, false otherwise
     */
    fun isInTestGroup(): Boolean {
        // getUserGroup caches only a non-empty result, so this comparison reads the config again
        // until a group is found.
        val targetGroup = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        return targetGroup == getUserGroup()
    }

    /**
     * readFlagFromJson always yields a Boolean, so after the first call the nullable return is in
     * practice non-null.
     */
    fun returnCachedFlag(): Boolean? {
        if (cachedFlag == null) {
            cachedFlag = readFlagFromJson(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                AppConfigCache.getInstance().getCustomArgs()
            )
        }
        return cachedFlag
    }

    fun returnCachedRange(): LongArray? {
        if (cachedRange == null) {
            val json = AppConfigCache.getInstance().getCustomArgs()
            val rangeValue = readJsonString(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), json
            )
            if (!TextUtils.isEmpty(rangeValue)) {
                try {
                    val parts: List<String> = rangeValue.split(*arrayOf<String>())
                    // The first part is seconds scaled to milliseconds, for example "30" becomes
                    // 30000, while the second part is kept as a plain long.
                    cachedRange = longArrayOf(parts[0].toInt() * 1000L, parts[1].toLong())
                    return cachedRange
                } catch (ignored: NumberFormatException) {
                } catch (ignored: IndexOutOfBoundsException) {
                }
            }
            // Any parse failure leaves the cache null, so the next call rereads and reparses the
            // config.
            cachedRange = null
        }
        return cachedRange
    }

    val timestampMilliseconds: Long
        get() {
            if (timestampMs == -1L) {
                val json = AppConfigCache.getInstance().getCustomArgs()
                val intervalValue = readJsonString(
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), json
                )
                if (!TextUtils.isEmpty(intervalValue)) {
                    try {
                        // For example "45" becomes 45000; a non-numeric string leaves timestampMs
                        // at -1.
                        timestampMs = intervalValue.toInt() * 1000L
                        return timestampMs
                    } catch (ignored: NumberFormatException) {
                    }
                }
                timestampMs = -1L
            }
            return timestampMs
        }

    val isEnabled: Boolean
        /**
         * Checks if test group is enabled.
         *
         * @return true if enabled, false otherwise
         */
        get() {
            // Gives the same result as isInTestGroup on each call.
            return isInTestGroup()
        }


    fun returnCachedWindow(): LongArray? {
        if (cachedWindow == null) {
            val json = AppConfigCache.getInstance().getCustomArgs()
            val windowValue = readJsonString(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), json
            )
            if (!TextUtils.isEmpty(windowValue)) {
                try {
                    val parts: List<String> = windowValue.split(*arrayOf<String>())
                    // Unlike returnCachedRange, both parts are scaled, so "10" and "20" give 10000
                    // and 20000.
                    cachedWindow = longArrayOf(parts[0].toInt() * 1000L, parts[1].toInt() * 1000L)
                    return cachedWindow
                } catch (ignored: Exception) {
                }
            }
            cachedWindow = null
        }
        return cachedWindow
    }

    /**
     * Not cached: the config JSON is read and parsed again on every call.
     */
    fun isTestFeatureOn(): Boolean {
        val json = AppConfigCache.getInstance().getCustomArgs()
        return readFlagFromJson(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), json
        )
    }

    /**
     * Gets or initializes the interval value in milliseconds.
     *
     * @return the interval in milliseconds, or -1 when the config holds the fallback value
     */
    private fun getIntervalMs(): Int {
        if (intervalMs == -2) {
            try {
                val configKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val customArgs = AppConfigCache.getInstance().getCustomArgs()
                val seconds = readJsonString(configKey, customArgs)
                // When readJsonString returns "" because no phone id exists, toInt below throws,
                // the catch swallows it and intervalMs stays -2, so the read is retried.
                if (seconds == fallbackValue) {
                    intervalMs = -1
                } else {
                    intervalMs = seconds.toInt() * 1000
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return intervalMs
    }

    /**
     * Reads and caches a flag from the custom config.
     *
     * @return the cached flag, false if unset
     */
    fun isCheckPassed(): Boolean {
        if (cachedCheck == null) {
            cachedCheck = readFlagFromJson(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), AppConfigCache.getInstance().getCustomArgs()
            )
        }
        // The flag is fixed after the first read; later config changes are not seen.
        return cachedCheck ?: false
    }

    /**
     * Reads and caches another flag from the custom config.
     *
     * @return the cached flag, false if unset
     */
    fun isOptionEnabled(): Boolean {
        if (cachedEnabled == null) {
            cachedEnabled = readFlagFromJson(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), AppConfigCache.getInstance().getCustomArgs()
            )
        }
        return cachedEnabled ?: false
    }

    /**
     * True when an interval is configured, the app entry matches and the component check does not block it.
     */
    val isEligibleForTest: Boolean
        get() {
            // Covers both the fallback value (-1) and a still-unread or unparsable interval (-2).
            if (getIntervalMs() < 0) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return false
            }
            val entry = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val continuation = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val ending = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val contents = (AppEntryManager.getInstance().getOpenAppEntry() + continuation + AppEntryManager.getInstance().isColdStartUp())

            // Passes only for a cold start whose open entry equals the decrypted value, and then
            // only while AbTestManager's feature is off.
            if (AppEntryManager.getInstance().getOpenAppEntry() == ending && AppEntryManager.getInstance().isColdStartUp()) {
                if (AbTestManager.getInstance().isFeatureEnabled()) {
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    return false
                }
                return true
            }
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }

    /**
     * True when the last show time lies within the configured interval.
     */
    val isRecentlyShown: Boolean
        get() {
            // A value of 0 or less is treated as never shown.
            val lastShow: Long = WidgetCacheStore.getTimestamp12()

            // With a 60000 ms interval, a show 30000 ms ago returns true; when the interval is -1
            // or -2, no non-negative elapsed time is smaller, so the result is false.
            if (lastShow > 0 && (System.currentTimeMillis() - lastShow) < getIntervalMs()) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val elapsedTag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val age: Long = (System.currentTimeMillis() - lastShow) / 1000
                val message = elapsedTag + age + ""
                return true
            }
            return false
        }

    /**
     * Gets the test group code.
     *
     * @return the group code
     */
    fun getCode(): Int {
        if (code == -2) {
            val value = readJsonString(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), AppConfigCache.getInstance().getCustomArgs()
            )
            // An empty string, which also comes back when the device has no phone id, sets -1; a
            // non-numeric value leaves -2, so it is parsed again next time.
            if (value.length == 0 || value == fallbackValue) {
                code = -1
            } else {
                try {
                    code = value.toInt()
                } catch (e: Exception) {
                }
            }
        }
        return code
    }

    /**
     * Checks if the user matches the test group.
     *
     * @return true if in test group, false otherwise
     */
    fun isMatchTestGroup(): Boolean {
        // Same comparison as isInTestGroup and isUserGroupMatched.
        val targetGroup = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        return targetGroup == getUserGroup()
    }

    fun isUserGroupMatched(): Boolean {
        val targetGroup = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        return targetGroup == getUserGroup()
    }

    /**
     * Gets the user group, initializing if necessary.
     *
     * @return the user group
     */
    private fun getUserGroup(): String {
        // An empty string doubles as the unread marker, so an empty config result is fetched again
        // on each call.
        if (userGroup.length == 0) {
            userGroup = readJsonString(
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), AppConfigCache.getInstance().getCustomArgs()
            )
        }
        return userGroup
    }

    private fun readFlagFromJson(key: String, json: String?): Boolean {
        if (json != null) {
            try {
                // optString gives "" for a missing key, and that string then goes to isTruthy like
                // any other value.
                return isTruthy(JSONObject(json).optString(key))
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    private fun isTruthy(s: String): Boolean {
        return PhoneIdHelper.isInGroup(s)
    }

    // Same parsing as resolveGroup, without the id check; yields "" when nothing matches.
    private fun parseGroupValue(scopeCode: String?): String {
        if (scopeCode != null && scopeCode.isNotEmpty()) {
            try {
                val entries: List<String> = scopeCode.split(*arrayOf<String>())
                // Returns the value of the first entry that splits into exactly two parts and
                // whose first part passes isTruthy.
                for (entry in entries) {
                    val pair: List<String> = entry.split(*arrayOf<String>())
                    if (pair.size == 2) {
                        val key = pair[0]
                        val value = pair[1]
                        if (isTruthy(key)) {
                            return value
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    private fun readJsonString(key: String, json: String?): String {
        if (json != null) {
            try {
                val value = JSONObject(json).optString(key)
                // Any JSON error falls through to "", which callers treat the same as a missing
                // value.
                return resolveGroup(value)
            } catch (ignored: Exception) {
            }
        }
        return ""
    }

    /**
     * Picks the value of the first configured entry whose key matches this device.
     * Returns "" when no id is available, otherwise the fallback value if nothing matches.
     */
    fun resolveGroup(scopeCode: String?): String {
        // Without a phone id the method returns "" before looking at the config, so every
        // readJsonString caller then sees an empty string.
        val groupId: String? = ApiConfig.readPhoneId(AppContextHolder.getContext())
        if (TextUtils.isEmpty(groupId)) {
            return ""
        }
        if (scopeCode != null && scopeCode.isNotEmpty()) {
            try {
                val urls: List<String> = scopeCode.split(*arrayOf<String>())
                for (url in urls) {
                    val urlList: List<String> = url.split(*arrayOf<String>())
                    // Entries that do not split into exactly two parts are skipped rather than
                    // treated as errors.
                    if (urlList.size == 2) {
                        val realConfigList = urlList[0]
                        val value = urlList[1]
                        if (isTruthy(realConfigList)) {
                            return value
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null or empty scope, or one with no matching entry, yields fallbackValue, unlike the
        // "" returned when no id exists.
        return fallbackValue
    }

    companion object {
        private const val unsetLong = -2L
        private const val unsetTimestamp = -1L
        /**
         * Decrypted once when the companion is initialized and compared by value in getIntervalMs,
         * getCode and resolveGroup.
         */
        private val fallbackValue: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        private val instanceLazy = lazy { YYWUserGroupTestManager() }
        val instance: YYWUserGroupTestManager get() = instanceLazy.value
    }

    fun setCode(code: Int) {
        // Replaces the cached code directly; passing -2 makes the next getCode read the config
        // again.
        this.code = code
    }


}
