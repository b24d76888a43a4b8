/*
 * Implements AppBuildConfig over one Application. Build values come from VipGiftConfig fields,
 * device and locale values from Build, Locale and TimeZone, and package values from the
 * PackageManager and ApplicationInfo. Nothing is cached: getters with a source read it on every
 * call, and the rest return null.
 */
package com.syvetor.vipgift;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syvetor.basis.config.AppBuildConfig;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's build values (VipGiftConfig) and what the running package tells, handed to basis through AppConfigHolder.
 */
public class VipGiftBuildConfig implements AppBuildConfig {

    /**
     * The application that every package, resource and file value is read from; set once in the
     * constructor.
     */
    private final Application application;

    public VipGiftBuildConfig(Application application) {
        this.application = application;
    }

    /**
     * Looks up this app's own PackageInfo with no flags. It returns null if the name is not found,
     * and both callers test for that before reading a field.
     */
    private PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getChannel() {
        // The channel is the int from getEncodedIntKey as decimal text, e.g. 1001 gives "1001".
        // Because it goes through that getter, an override of it changes both.
        return String.valueOf(getEncodedIntKey());
    }

    @Override
    public int getTargetSdk() {
        // Read from the installed ApplicationInfo, not from build constants; getMinSdk below does
        // the same.
        return application.getApplicationInfo().targetSdkVersion;
    }

    @Override
    public int getMinSdk() {
        return application.getApplicationInfo().minSdkVersion;
    }

    @Override
    public String getSessionToken() {
        return null;
    }

    @Override
    public String getVersionName() {
        // Two packageInfo() lookups per call. A missing package yields null rather than an
        // exception.
        return packageInfo() == null ? null : packageInfo().versionName;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public String getDownloadDir() {
        // If external storage is not available, getExternalFilesDir returns null and
        // String.valueOf turns that into the text "null".
        return String.valueOf(application.getExternalFilesDir(null));
    }

    @Override
    public String getStorageDir() {
        // Absolute path of the app's internal files directory.
        return application.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getProcessName() {
        return application.getApplicationInfo().processName;
    }

    @Override
    public String getPackageName() {
        return application.getPackageName();
    }

    @Override
    public String getLauncherClass() {
        // A fixed class name string, so renaming LaunchActivity means changing this text too.
        return "com.syvetor.main.LaunchActivity";
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getAppKey() {
        return VipGiftConfig.encodedKeyG;
    }

    @Override
    public String getAesKey() {
        return VipGiftConfig.encodedKeyH;
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public int getVersionCode() {
        // Falls back to 0 when the package is not found; otherwise returns the int versionCode
        // field of PackageInfo.
        return packageInfo() == null ? 0 : packageInfo().versionCode;
    }

    @Override
    public String getDebugTag() {
        return null;
    }

    @Override
    public String getSalt() {
        return VipGiftConfig.encodedKeyI;
    }

    @Override
    public String getSecretKey() {
        return VipGiftConfig.encodedKeyJ;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public long getServerTime() {
        // The device clock in epoch milliseconds, not a time taken from the server.
        return System.currentTimeMillis();
    }

    @Override
    public String getNetworkType() {
        return null;
    }

    @Override
    public Float getScreenDensity() {
        // Boxed from the display density float; e.g. a 480 dpi screen gives 3.0 (480 / 160).
        return application.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public int getRetryCount() {
        // Same VipGiftConfig.maxRetryCount that getDefaultPageSize returns, so changing that field
        // moves both.
        return VipGiftConfig.maxRetryCount;
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getAgreementUrl() {
        return null;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getLocale() {
        // Locale.toString joins language and country with an underscore, e.g. zh_CN.
        return Locale.getDefault().toString();
    }

    @Override
    public String getTimeZone() {
        // The zone id of the default time zone, e.g. Asia/Shanghai.
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getBuildType() {
        return null;
    }

    @Override
    public String getFlavor() {
        return null;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getVendor() {
        return null;
    }

    @Override
    public String getCpuAbi() {
        return null;
    }

    @Override
    public String getScreenClassName() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    @Override
    public String getAppVersion() {
        // Delegates to getVersionName, so both give the same text, or null when the package is not
        // found.
        return getVersionName();
    }

    @Override
    public String getAppName() {
        // loadLabel gives the app label as a CharSequence, and String.valueOf turns it into text.
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    @Override
    public String getOrderKey() {
        return null;
    }

    @Override
    public String getGiftUrl() {
        return null;
    }

    @Override
    public String getPayUrl() {
        return null;
    }

    @Override
    public String getUpdateUrl() {
        return null;
    }

    @Override
    public String getStatsUrl() {
        return null;
    }

    @Override
    public String getLogUrl() {
        return null;
    }

    @Override
    public String getWebViewUrl() {
        return null;
    }

    @Override
    public String getH5Url() {
        return null;
    }

    @Override
    public String getHostUrl() {
        return null;
    }

    @Override
    public String getApiBaseUrl() {
        return null;
    }

    @Override
    public String getCrashUrl() {
        return null;
    }

    @Override
    public String getLanguage() {
        // The language code of the default locale, e.g. zh for zh_CN; getCountry gives CN for the
        // same locale.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public String getUpgradeChannel() {
        return null;
    }

    @Override
    public String getAssetsDir() {
        return null;
    }

    @Override
    public String getRootDir() {
        // The parent of the internal files directory, i.e. the app's data directory.
        return application.getFilesDir().getParent();
    }

    @Override
    public String getProductId() {
        // The same defaultIntValue that getEncodedIntKey and getChannel use, as text: 7 gives "7".
        return String.valueOf(VipGiftConfig.defaultIntValue);
    }

    @Override
    public String getMerchantId() {
        return null;
    }

    @Override
    public String getProxyHost() {
        return null;
    }

    @Override
    public int getDefaultPageSize() {
        // Reads maxRetryCount, the field getRetryCount also returns.
        return VipGiftConfig.maxRetryCount;
    }

    @Override
    public int getEncodedIntKey() {
        return VipGiftConfig.defaultIntValue;
    }

    @Override
    public int getEncodedIntKey2() {
        return VipGiftConfig.maxCacheSize;
    }

    @Override
    public int getDefaultPort() {
        // intValue keeps only the low 32 bits of the boxed defaultLongValue, so 4294967297 becomes
        // 1; a null field would throw NullPointerException.
        return VipGiftConfig.defaultLongValue.intValue();
    }

    @Override
    public long getEncodedLongKey() {
        // cacheTimeoutMs is passed on as a long with no unit change.
        return VipGiftConfig.cacheTimeoutMs;
    }

    @Override
    public String getSecret() {
        // Keys A to F feed the getters from here down to getDefaultHostKey in order; G to J feed
        // getAppKey, getAesKey, getSalt and getSecretKey above.
        return VipGiftConfig.encodedKeyA;
    }

    @Override
    public String getHost() {
        return VipGiftConfig.encodedKeyB;
    }

    @Override
    public String getEncodedHost() {
        return VipGiftConfig.encodedKeyC;
    }

    @Override
    public String getBaseUrl() {
        return VipGiftConfig.encodedKeyD;
    }

    @Override
    public String getToken() {
        return VipGiftConfig.encodedKeyE;
    }

    @Override
    public String getDefaultHostKey() {
        return VipGiftConfig.encodedKeyF;
    }

    /**
     * From here on, the getter numbered N returns configValue N minus 9 (10 gives 01, 35 gives 26,
     * 62 gives 53); getEncodedKey45 is the exception and returns null.
     */
    @Override
    public String getEncodedKey10() {
        return VipGiftConfig.configValue01;
    }

    @Override
    public String getEncodedKey11() {
        return VipGiftConfig.configValue02;
    }

    @Override
    public String getEncodedKey12() {
        return VipGiftConfig.configValue03;
    }

    @Override
    public String getEncodedKey13() {
        return VipGiftConfig.configValue04;
    }

    @Override
    public String getEncodedKey14() {
        return VipGiftConfig.configValue05;
    }

    @Override
    public String getEncodedKey15() {
        return VipGiftConfig.configValue06;
    }

    @Override
    public String getEncodedKey16() {
        return VipGiftConfig.configValue07;
    }

    @Override
    public String getEncodedKey17() {
        return VipGiftConfig.configValue08;
    }

    @Override
    public String getEncodedKey18() {
        return VipGiftConfig.configValue09;
    }

    @Override
    public String getEncodedKey19() {
        return VipGiftConfig.configValue10;
    }

    @Override
    public String getEncodedKey20() {
        return VipGiftConfig.configValue11;
    }

    @Override
    public String getEncodedKey21() {
        return VipGiftConfig.configValue12;
    }

    @Override
    public String getEncodedKey22() {
        return VipGiftConfig.configValue13;
    }

    @Override
    public String getEncodedKey23() {
        return VipGiftConfig.configValue14;
    }

    @Override
    public String getEncodedKey24() {
        return VipGiftConfig.configValue15;
    }

    @Override
    public String getEncodedKey25() {
        return VipGiftConfig.configValue16;
    }

    @Override
    public String getEncodedKey26() {
        return VipGiftConfig.configValue17;
    }

    @Override
    public String getEncodedKey27() {
        return VipGiftConfig.configValue18;
    }

    @Override
    public String getEncodedKey28() {
        return VipGiftConfig.configValue19;
    }

    @Override
    public String getEncodedKey29() {
        return VipGiftConfig.configValue20;
    }

    @Override
    public String getEncodedKey30() {
        // Same offset as above: getEncodedKey30 returns configValue21.
        return VipGiftConfig.configValue21;
    }

    @Override
    public String getEncodedKey31() {
        return VipGiftConfig.configValue22;
    }

    @Override
    public String getEncodedKey32() {
        return VipGiftConfig.configValue23;
    }

    @Override
    public String getEncodedKey33() {
        return VipGiftConfig.configValue24;
    }

    @Override
    public String getEncodedKey34() {
        return VipGiftConfig.configValue25;
    }

    @Override
    public String getEncodedKey35() {
        return VipGiftConfig.configValue26;
    }

    @Override
    public String getEncodedKey36() {
        return VipGiftConfig.configValue27;
    }

    @Override
    public String getEncodedKey37() {
        return VipGiftConfig.configValue28;
    }

    @Override
    public String getEncodedKey38() {
        return VipGiftConfig.configValue29;
    }

    @Override
    public String getEncodedKey39() {
        return VipGiftConfig.configValue30;
    }

    @Override
    public String getEncodedKey40() {
        // Same offset as above: getEncodedKey40 returns configValue31.
        return VipGiftConfig.configValue31;
    }

    @Override
    public String getEncodedKey41() {
        return VipGiftConfig.configValue32;
    }

    @Override
    public String getEncodedKey42() {
        return VipGiftConfig.configValue33;
    }

    @Override
    public String getEncodedKey43() {
        return VipGiftConfig.configValue34;
    }

    @Override
    public String getEncodedKey44() {
        return VipGiftConfig.configValue35;
    }

    @Override
    public String getEncodedKey45() {
        return null;
    }

    @Override
    public String getEncodedKey46() {
        return VipGiftConfig.configValue37;
    }

    @Override
    public String getEncodedKey47() {
        return VipGiftConfig.configValue38;
    }

    @Override
    public String getEncodedKey48() {
        return VipGiftConfig.configValue39;
    }

    @Override
    public String getEncodedKey49() {
        return VipGiftConfig.configValue40;
    }

    @Override
    public String getEncodedKey50() {
        // Same offset as above: getEncodedKey50 returns configValue41.
        return VipGiftConfig.configValue41;
    }

    @Override
    public String getEncodedKey51() {
        return VipGiftConfig.configValue42;
    }

    @Override
    public String getEncodedKey52() {
        return VipGiftConfig.configValue43;
    }

    @Override
    public String getEncodedKey53() {
        return VipGiftConfig.configValue44;
    }

    @Override
    public String getEncodedKey54() {
        return VipGiftConfig.configValue45;
    }

    @Override
    public String getEncodedKey55() {
        return VipGiftConfig.configValue46;
    }

    @Override
    public String getEncodedKey56() {
        return VipGiftConfig.configValue47;
    }

    @Override
    public String getEncodedKey57() {
        return VipGiftConfig.configValue48;
    }

    @Override
    public String getEncodedKey58() {
        return VipGiftConfig.configValue49;
    }

    @Override
    public String getEncodedKey59() {
        return VipGiftConfig.configValue50;
    }

    @Override
    public String getEncodedKey60() {
        return VipGiftConfig.configValue51;
    }

    @Override
    public String getEncodedKey61() {
        return VipGiftConfig.configValue52;
    }

    @Override
    public String getEncodedKey62() {
        // The last mapped value. Like every getter in this run, it returns the VipGiftConfig field
        // unchanged.
        return VipGiftConfig.configValue53;
    }
}
