package com.syvetor.basis.config;

import android.app.Application;

public interface AppBuildConfig {
    String getAccessToken();

    Application getApplication();

    String getChannel();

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

    long getServerTime();

    String getNetworkType();

    Float getScreenDensity();

    String getPushToken();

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
}
