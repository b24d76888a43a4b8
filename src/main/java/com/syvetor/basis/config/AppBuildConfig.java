/*
 * Declares the values the basis library reads from the host app: build, device, locale, storage
 * and endpoint data. An implementation is stored in AppConfigHolder and read back through it.
 * Every member is an abstract getter, so the interface holds no state and needs no call order.
 * Each implementation decides whether a value is fixed or computed on each call.
 */
package com.syvetor.basis.config;

import android.app.Application;

public interface AppBuildConfig {
    String getAccessToken();

    /**
     * Gives library code an application-scoped Android Context.
     */
    Application getApplication();

    String getChannel();

    /**
     * SDK levels are plain ints, so they have no null case. The String getters have one, since an
     * implementation may return null.
     */
    int getTargetSdk();

    int getMinSdk();

    String getSessionToken();

    String getVersionName();

    String getUuid();

    String getDownloadDir();

    String getStorageDir();

    String getProcessName();

    String getPackageName();

    String getLauncherClass();

    String getChannelId();

    String getAppKey();

    String getAesKey();

    String getSignature();

    int getVersionCode();

    String getDebugTag();

    String getSalt();

    String getSecretKey();

    String getSdkVersion();

    String getOsVersion();

    /**
     * Returned as a long, so values beyond the int range fit. The interface fixes no unit.
     */
    long getServerTime();

    String getNetworkType();

    /**
     * This is a boxed Float, so it may be null, and unboxing null into a float at a call site
     * throws NullPointerException.
     */
    Float getScreenDensity();

    String getPushToken();

    /**
     * No range is enforced here, so a caller using this as a count must handle zero or negative
     * values itself.
     */
    int getRetryCount();

    String getLogTag();

    String getDeviceId();

    String getPrivacyUrl();

    String getAgreementUrl();

    String getAdId();

    String getLocale();

    String getTimeZone();

    String getBuildType();

    String getFlavor();

    String getManufacturer();

    String getModel();

    String getBrand();

    String getVendor();

    String getCpuAbi();

    String getScreenClassName();

    String getImei();

    String getMacAddress();

    String getAppVersion();

    String getAppName();

    String getOrderKey();

    String getGiftUrl();

    String getPayUrl();

    String getUpdateUrl();

    String getStatsUrl();

    String getLogUrl();

    String getWebViewUrl();

    String getH5Url();

    String getHostUrl();

    String getApiBaseUrl();

    String getCrashUrl();

    String getLanguage();

    String getCountry();

    String getRegion();

    String getUpgradeChannel();

    String getAssetsDir();

    String getRootDir();

    String getProductId();

    String getMerchantId();

    String getProxyHost();

    // build values read by basis.constants.AppConfig
    int getDefaultPageSize();
    /**
     * The numbered String getters run from getEncodedKey10 to getEncodedKey62 without gaps. There
     * are no default methods, so each getter added here must also be added to every
     * implementation.
     */
    int getEncodedIntKey();
    int getEncodedIntKey2();
    int getDefaultPort();
    long getEncodedLongKey();
    String getSecret();
    String getHost();
    String getEncodedHost();
    String getBaseUrl();
    String getToken();
    String getDefaultHostKey();
    String getEncodedKey10();
    String getEncodedKey11();
    String getEncodedKey12();
    String getEncodedKey13();
    String getEncodedKey14();
    String getEncodedKey15();
    String getEncodedKey16();
    String getEncodedKey17();
    String getEncodedKey18();
    String getEncodedKey19();
    String getEncodedKey20();
    String getEncodedKey21();
    String getEncodedKey22();
    String getEncodedKey23();
    String getEncodedKey24();
    String getEncodedKey25();
    String getEncodedKey26();
    String getEncodedKey27();
    String getEncodedKey28();
    String getEncodedKey29();
    String getEncodedKey30();
    String getEncodedKey31();
    String getEncodedKey32();
    String getEncodedKey33();
    String getEncodedKey34();
    String getEncodedKey35();
    String getEncodedKey36();
    String getEncodedKey37();
    String getEncodedKey38();
    String getEncodedKey39();
    String getEncodedKey40();
    String getEncodedKey41();
    String getEncodedKey42();
    String getEncodedKey43();
    String getEncodedKey44();
    String getEncodedKey45();
    String getEncodedKey46();
    String getEncodedKey47();
    String getEncodedKey48();
    String getEncodedKey49();
    String getEncodedKey50();
    String getEncodedKey51();
    String getEncodedKey52();
    String getEncodedKey53();
    String getEncodedKey54();
    String getEncodedKey55();
    String getEncodedKey56();
    String getEncodedKey57();
    String getEncodedKey58();
    String getEncodedKey59();
    String getEncodedKey60();
    String getEncodedKey61();
    String getEncodedKey62();
}
