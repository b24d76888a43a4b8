/*
 * Holds app-wide settings as static final fields that are set once, when the class is first
 * initialized. The values come from three sources: a literal protocol version, strings returned by
 * StringDecryptor.decrypt, and values read from the object returned by
 * AppConfigHolder.getInstance().getAppBuildConfig(). Four getters read the AppIdConfig held by
 * AppConfigCache on every call and return one of its fields. When the cache has no entry, or that
 * field is empty, they return one of the private fallback fields instead. AppConfigHolder must
 * already hold its build config before any member here is first touched, because each field keeps
 * whatever was returned at that moment.
 */
package com.syvetor.basis.constants;

import android.text.TextUtils;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.appconfig.AppIdConfig;
import com.syvetor.basis.config.AppConfigHolder;
import com.syvetor.vipgift.StringDecryptor;

/**
 * Every field is public except the four private fallback strings, and only the getters below read
 * those.
 */
public class AppConfig {
    /**
     * This is a compile-time constant, so javac copies the value 2 into each caller. Changing it
     * means recompiling every class that reads it.
     */
    public static final int protocolVersion = 2;
    /**
     * Each decrypted string is computed once during class initialization and shared by all
     * readers. Its initializer is a method call, so it is not inlined into callers, and reading it
     * triggers initialization of AppConfig.
     */
    public static final String encodedKey1 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    public static final String encodedKey2 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    public static final String encodedKey3 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    public static final String encodedKey4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedKey5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedKey6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedKey7 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    public static final String encodedKey8 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    public static final String encodedKey9 = StringDecryptor.decrypt(new byte[]{},new byte[]{});

    /**
     * Each field from here on calls AppConfigHolder.getInstance().getAppBuildConfig() again. If
     * that returned null, the resulting NullPointerException would abort class initialization, and
     * later uses of AppConfig would then fail with NoClassDefFoundError.
     */
    public static final int defaultPageSize = AppConfigHolder.getInstance().getAppBuildConfig().getDefaultPageSize();
    /**
     * This is the default returned by getCachedSecret when the cached sigmobAppId is missing or
     * empty.
     */
    private static final String fallbackSecret = AppConfigHolder.getInstance().getAppBuildConfig().getSecret();
    /**
     * This is the default returned by getCachedAppKey, not by getCachedHost.
     */
    private static final String fallbackHost = AppConfigHolder.getInstance().getAppBuildConfig().getHost();
    public static final String encodedHost = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedHost();
    public static final String encodedKey11 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey11();
    public static final String encodedKey12 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey12();
    public static final String encodedKey13 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey13();
    public static final String encodedKey14 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey14();
    public static final String encodedKey15 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey15();
    public static final String encodedKey16 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey16();
    public static final String encodedKey17 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey17();
    public static final String encodedKey18 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey18();
    public static final String encodedKey21 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey21();
    public static final String encodedKey22 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey22();
    public static final String encodedKey23 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey23();
    public static final String encodedKey24 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey24();
    public static final String encodedKey25 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey25();
    public static final String encodedKey10 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey10();
    /**
     * This is the default returned by getCachedBaseUrl.
     */
    private static final String fallbackBaseUrl = AppConfigHolder.getInstance().getAppBuildConfig().getBaseUrl();
    public static final String encodedKey26 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey26();
    public static final String encodedKey27 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey27();
    public static final String encodedKey28 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey28();
    public static final String encodedKey29 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey29();
    public static final String encodedKey30 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey30();
    public static final String encodedKey31 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey31();
    public static final String encodedKey32 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey32();
    public static final String encodedKey33 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey33();
    /**
     * This primitive is copied out of the build config once, so later changes in the holder are
     * not seen here.
     */
    public static final long encodedLongKey = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedLongKey();
    public static final String encodedKey34 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey34();
    public static final String encodedKey35 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey35();
    public static final String encodedKey36 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey36();
    public static final String encodedKey37 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey37();
    public static final String encodedKey38 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey38();
    public static final String encodedKey39 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey39();
    public static final String encodedKey40 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey40();
    public static final int encodedIntKey = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedIntKey();
    public static final String encodedKey41 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey41();
    public static final String encodedKey42 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey42();
    public static final String encodedKey43 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey43();
    public static final String encodedKey44 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey44();
    public static final String encodedKey45 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey45();
    public static final String encodedKey46 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey46();
    public static final String encodedKey47 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey47();
    public static final String encodedKey48 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey48();
    public static final String encodedKey49 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey49();
    public static final String encodedKey50 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey50();
    public static final String encodedKey51 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey51();
    /**
     * This is the default returned by getCachedHost.
     */
    private static final String fallbackToken = AppConfigHolder.getInstance().getAppBuildConfig().getToken();
    public static final String encodedKey52 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey52();
    public static final String encodedKey53 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey53();
    public static final String encodedKey54 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey54();
    public static final String encodedKey55 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey55();
    public static final String encodedKey56 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey56();
    public static final String encodedKey57 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey57();
    public static final String encodedKey58 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey58();
    public static final String encodedKey59 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey59();
    public static final String encodedKey60 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey60();
    public static final String encodedKey61 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey61();
    public static final String encodedKey19 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey19();
    /**
     * This int is read at initialization, like encodedIntKey, and is not a compile-time constant.
     */
    public static final int encodedIntKey2 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedIntKey2();
    public static final String encodedKey62 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey62();
    public static final String encodedKey20 = AppConfigHolder.getInstance().getAppBuildConfig().getEncodedKey20();
    /**
     * This block of strings is decrypted once, in declaration order, during the same class
     * initialization as the build-config reads above.
     */
    public static final String MODULE_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String logFolder = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String APP_CODE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String FILE_NAME_SUFFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PRODUCT_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String AD_POS_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String CLIENT_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String THIRD_PARTY_ACTIVITY_KEYWORD = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String THIRD_PARTY_HELPER_CLASS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String umengPushSecret = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * The channel and product id are read once from the build config and kept for the life of the
     * process.
     */
    public static final String CHANNEL = AppConfigHolder.getInstance().getAppBuildConfig().getChannel();
    public static final String PRODUCT_ID = AppConfigHolder.getInstance().getAppBuildConfig().getProductId();
    /**
     * This holds the same String reference as PRODUCT_ID. It must stay below that field: Java
     * initializes static fields in textual order, and a use of PRODUCT_ID by simple name above its
     * declaration would not compile.
     */
    public static final String notifyIdSeed = PRODUCT_ID;
    /**
     * The stats URL from the build config is stored under the name adReportUrl.
     */
    public static final String adReportUrl = AppConfigHolder.getInstance().getAppBuildConfig().getStatsUrl();
    public static final String appName = AppConfigHolder.getInstance().getAppBuildConfig().getAppName();

    // Each getter below prefers the cached value and falls back to the built-in default when it is missing or empty.
    public static String getCachedSecret() {
        // The cache is read on each call, so a newer AppIdConfig takes effect without
        // reinitializing this class. Holding it in a local keeps the null check and the field read
        // on the same object.
        AppIdConfig appInfo = AppConfigCache.getInstance().getAppInfo();
        // If appInfo is null, or sigmobAppId is null or "", the result is fallbackSecret.
        // Otherwise sigmobAppId is returned as is, so a value of " " is returned unchanged.
        return (appInfo == null || TextUtils.isEmpty(appInfo.sigmobAppId)) ? fallbackSecret : appInfo.sigmobAppId;
    }

    public static String getCachedBaseUrl() {
        AppIdConfig appInfo = AppConfigCache.getInstance().getAppInfo();
        // This returns the cached wxAppId, or fallbackBaseUrl when the cache entry is null or that
        // field is empty.
        return (appInfo == null || TextUtils.isEmpty(appInfo.wxAppId)) ? fallbackBaseUrl : appInfo.wxAppId;
    }

    public static String getCachedAppKey() {
        AppIdConfig appInfo = AppConfigCache.getInstance().getAppInfo();
        // This returns the cached wxAppSecret, or fallbackHost when the cache entry is null or
        // that field is empty.
        return (appInfo == null || TextUtils.isEmpty(appInfo.wxAppSecret)) ? fallbackHost : appInfo.wxAppSecret;
    }

    public static String getCachedHost() {
        AppIdConfig appInfo = AppConfigCache.getInstance().getAppInfo();
        // This returns the cached csjAppId, or fallbackToken when the cache entry is null or that
        // field is empty.
        return (appInfo == null || TextUtils.isEmpty(appInfo.csjAppId)) ? fallbackToken : appInfo.csjAppId;
    }

    /**
     * The nested class is initialized separately, on first access to one of its own fields. Using
     * AppConfig alone never reads these two build-config values.
     */
    public static class DefaultIds {
        public static final String defaultHostKey = AppConfigHolder.getInstance().getAppBuildConfig().getDefaultHostKey();
        public static final int defaultPort = AppConfigHolder.getInstance().getAppBuildConfig().getDefaultPort();
    }
}
