/*
 * Static helpers that report facts about the device and its environment to callers: vendor and ROM
 * flavour, status bar height, screen size, network state, SIM and locale country, time zone,
 * clipboard text and system properties. Platform facts that cannot change while the process runs
 * (ROM checks, status bar height, device id) are kept in static fields after the first lookup, so
 * later calls skip the system or reflection work. Several lookups go through reflection or a shell
 * command, and most swallow failures and return a fallback (false, empty, null or a default)
 * instead of throwing. Class, method, service and property names all come from StringDecryptor at
 * the point of use.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.rom.checker.RomDetector;
import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.utils.qmui.DeviceHelper;
import com.syvetor.basis.utils.statusbar.StatusBarUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SALog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Numeric ROM codes; getRomType only ever returns GENERIC, COLOROS or OPPO, so the other three
     * values come from nowhere in this class.
     */
    public static final int ROM_TYPE_GENERIC = 1;
    public static final int ROM_TYPE_COLOROS = 2;
    public static final int ROM_TYPE_OPPO = 3;
    public static final int ROM_TYPE_HARMONY = 4;
    public static final int ROM_TYPE_EMUI = 5;
    public static final int ROM_TYPE_FUNTOUCH = 6;

    /**
     * -1 means "not looked up yet"; any other value, including 0, is returned as is by
     * getStatusBarHeight.
     */
    private static int statusBarHeightCache = -1;
    private static String emptyValue = "";
    private static String deviceIdCache;
    /**
     * The Boolean ROM caches use null for "not checked yet", so a cached false is still distinct
     * from an unanswered check.
     */
    private static Boolean colorOsCache;
    private static Boolean miuiCache;
    private static Boolean harmonyOsCache;
    private static Boolean emuiCache;
    private static Boolean funtouchCache;

    public static boolean isTargetVendorDevice() {
        // Compares one decrypted vendor name, ignoring case, against both the manufacturer and the
        // brand, so a device matches if either field equals it.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.MANUFACTURER)
                || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isPartnerVendorDevice() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.MANUFACTURER)
                || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isPreferredVendorDevice() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.MANUFACTURER)
                || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMiui() {
        // The first call pays for RomDetector.getRomAuto(); later calls return the cached answer,
        // and each of the five ROM checks keeps its own cache, so detection can run up to five
        // times in all.
        if (miuiCache != null) {
            return miuiCache;
        }
        try {
            miuiCache = RomDetector.getRomAuto() == Rom.MIUI;
            return miuiCache;
        } catch (Throwable t) {
        }
        // A detection failure is cached as false and is never retried for the life of the process.
        miuiCache = false;
        return false;
    }

    public static boolean isColorOs() {
        if (colorOsCache != null) {
            return colorOsCache;
        }
        try {
            colorOsCache = RomDetector.getRomAuto() == Rom.ColorOS;
            return colorOsCache;
        } catch (Throwable t) {
        }
        colorOsCache = false;
        return false;
    }

    public static boolean isEmuiOs() {
        if (emuiCache != null) {
            return emuiCache;
        }
        try {
            emuiCache = RomDetector.getRomAuto() == Rom.EMUI;
            return emuiCache;
        } catch (Throwable t) {
        }
        emuiCache = false;
        return false;
    }

    public static boolean isFuntouchOs() {
        if (funtouchCache != null) {
            return funtouchCache;
        }
        try {
            funtouchCache = RomDetector.getRomAuto() == Rom.FuntouchOS;
            return funtouchCache;
        } catch (Throwable t) {
        }
        funtouchCache = false;
        return false;
    }

    public static boolean isHarmonyOs() {
        if (harmonyOsCache != null) {
            return harmonyOsCache;
        }
        try {
            harmonyOsCache = RomDetector.getRomAuto() == Rom.HarmonyOS;
            return harmonyOsCache;
        } catch (Throwable t) {
        }
        harmonyOsCache = false;
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeightCache != -1) {
            return statusBarHeightCache;
        }
        // Prefers measuring through the current top activity; with no activity in front, the cache
        // stays -1 and the reflection path below is tried.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            statusBarHeightCache = StatusBarUtils.getStatusBarHeight(activity);
        }
        // The reflection fallback runs when the activity path gave 0 or less or never ran.
        if (statusBarHeightCache <= 0) {
            Class<?> clazz = null;
            try {
                // Loads a class by its decrypted name, creates an instance and reads a public
                // field from it; the field's value is parsed as an int resource id whose pixel
                // size becomes the height.
                clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                Object object = clazz.newInstance();
                Field field = clazz.getField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                int id = Integer.parseInt(field.get(object).toString());
                statusBarHeightCache = context.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                // On any failure the cache keeps what it had: -1 makes the next call retry, while
                // a 0 from the activity path is returned as 0 from then on.
                e.printStackTrace();
            }
        }
        return statusBarHeightCache;
    }

    public static void setViewHeightToStatusBar(Context mContext, View statusBarView) {
        // Only acts on API 19 and above; if the view has no layout params yet, nothing is applied,
        // although the height lookup still runs and fills the cache.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            int barHeight = getStatusBarHeight(mContext);
            if (params != null) {
                params.height = barHeight;
                statusBarView.setLayoutParams(params);
            }
        }
    }

    public static boolean isTargetOsPlatform() {
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The named method is invoked with no arguments; passing the Class object as receiver
            // works only because the method is static, where the receiver is ignored.
            Object invoke = clazz.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).invoke(clazz);
            if (invoke == null) {
                return false;
            }
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(invoke.toString());
        } catch (Throwable t) {
            // Failures are logged through SALog rather than thrown, and the method falls through
            // to false.
            SALog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), t.getMessage());
        }
        return false;
    }

    public static boolean isCustomRom() {
        // True as soon as any DeviceHelper check matches; the checks run in this order and stop at
        // the first true.
        return DeviceHelper.isMiuiRom()
                || DeviceHelper.isFlymeRom()
                || DeviceHelper.isMeizuDevice()
                || DeviceHelper.isOppoDevice()
                || DeviceHelper.isVivoDevice()
                || DeviceHelper.isEssentialPhone()
                || DeviceHelper.isColorOsRom();
    }

    /**
     * 申请权限
     */
    public static void requestPermissionIfNeeded(Activity activity) {
        // Runtime permissions exist only from API 23, so older versions and a null activity return
        // without asking.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        //检查权限
        int phoneStateSelfPermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (phoneStateSelfPermission != PackageManager.PERMISSION_GRANTED) {
            //进入到这里代表没有权限.
            ActivityCompat.requestPermissions(activity, new String[]{}, 0);
        }
    }

    /**
     * 获取设备号
     */
    public static String getImei(Context context) {
        // From API 29, or while privacy mode is on, the device id is never read and an empty
        // string is returned.
        if ((Build.VERSION.SDK_INT < 29) && !AbTestManager.getInstance().isPrivacyMode()) {
            // Only a non-null id is served from the cache; while the id is null (no permission or
            // no telephony service), each call checks again.
            if (deviceIdCache != null) {
                return deviceIdCache;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (telephonyManager != null) {
                int phoneStateSelfPermission = ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (phoneStateSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    deviceIdCache = telephonyManager.getDeviceId();
                }
            }
            // Can return null here when the permission is not granted or the service is missing.
            return deviceIdCache;
        } else {
            return "";
        }
    }

    public static String getSimOperator2(Context context) {
        // The decrypted default is returned if the context is null or any step throws, such as a
        // null TelephonyManager.
        String simOperator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        try {
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                simOperator = telephonyManager.getSimOperator();
            }
        } catch (Throwable t) {
        }
        return simOperator;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))).getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height in pixels joined by a decrypted separator, e.g. 1080 and 2340 give
        // "1080", separator, "2340".
        return displayMetrics.widthPixels +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))).getDefaultDisplay().getWidth();
    }

    /**
     * 获取渠道
     */
    public static String getAppChannel(Context context) {
        // The context argument is unused; the channel comes from the app provider registered with
        // ComponentManager.
        return ComponentManager.Companion.getInstance().getAppProvider().getChannel();
    }

    public static boolean isWifiConnected(Context context) {
        boolean wifiConnected = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // True only when there is an active network, it is connected and its type is
                    // TYPE_WIFI; every other case, including an exception, gives false.
                    if (info != null && info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            wifiConnected = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wifiConnected;
    }


    private static String readProperty(String propName, String defaultValue) {
        try {
            Class<?> c = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Method method = c.getDeclaredMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.class);
            // Invokes a static single-String method on the loaded class; a null or empty result
            // and any Throwable both yield defaultValue.
            String s = (String) method.invoke(c, propName);
            if (TextUtils.isEmpty(s)) {
                return defaultValue;
            } else
                return s;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    private static String readPropertyOrDefault(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            final Method declaredMethod = clz.getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.class, String.class);
            // Two-argument variant: the invoked method gets the default itself, and defaultValue
            // is returned here only when reflection throws an Exception (Errors are not caught).
            return (String) declaredMethod.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static String getTargetOsProperty() {
        // Stays null when the platform check fails; otherwise the property read is tried first and
        // the shell command only when that read comes back empty.
        String version = null;
        if (isTargetOsPlatform()) {
            version = readProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(version)) {
                version = execShellCommand(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        // May be null or empty when both lookups give nothing.
        return version;
    }

    public static String execShellCommand(String command) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line;
            // Lines are appended without separators, so output "a" then "b" becomes "ab".
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Throwable t) {
        } finally {
            // The BufferedReader is closed before the reader it wraps, and errors while closing
            // are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after a failure, so null means the command could not be run or read.
        return null;
    }

    public static void copyToClipboard(Context context, String message) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // No null checks: a null context or missing clipboard service throws to the caller.
        cm.setText(message);
    }

    public static CharSequence getClipboardText(Context context) {
        CharSequence text = null;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // Any exception is printed and the method returns null, the same as an empty
            // clipboard.
            text = clipboardManager.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getTimeZoneName() {
        // Short display name of the default zone, using its standard-time name rather than the
        // daylight-saving one.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 获取rom类型
     */
    public static int getRomType() {
        // ColorOS is checked first, so a device matching both checks reports ROM_TYPE_COLOROS;
        // everything else is GENERIC.
        if (DeviceHelper.isColorOsRom()) {
            return ROM_TYPE_COLOROS;
        } else if (DeviceHelper.isOppoDevice()) {
            return ROM_TYPE_OPPO;
        }
        return ROM_TYPE_GENERIC;
    }

    /**
     * 获取android手机系统版本号
     */
    public static String getAndroidVersion() {
        String androidVersion = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is expected to be set, but a null is replaced by a decrypted
        // fallback so callers always get a non-null string.
        if (androidVersion == null)
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        else
            return androidVersion;
    }

    /**
     * 需 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     * 是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                // Uses the application context to get the service; only NoSuchFieldError is
                // caught, so other runtime exceptions reach the caller.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected();
                    }
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // Stays empty when there is no active network or when any step throws.
        String netType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                // The first group are the 2G radio technologies and the second the 3G ones; the
                // default branch takes every other mobile subtype, for example LTE or an unknown
                // subtype.
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    default:
                        netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                }
            } else {
                // Any connected type that is neither Wi-Fi nor mobile, such as Ethernet, gets this
                // label.
                netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }


    public static String getCountryCode(Context context) {
        Locale mLocale = Locale.getDefault();
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (tm != null) {
                country = tm.getSimCountryIso();
                // With a non-empty SIM country, it is combined with the locale language through a
                // decrypted format pattern, e.g. language "zh" and SIM "CN" give the pattern
                // filled with "zh" and "cn".
                if (country != null && !country.equals("")) {
                    country = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mLocale.getLanguage().toLowerCase(), country.toLowerCase());
                }
            }
        } catch (Throwable t) {

        }
        // With no SIM country, or after an exception, the locale's own language and country fill
        // the same pattern.
        if (country == null || country.equals("")) {
            country = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mLocale.getLanguage().toLowerCase(), mLocale.getCountry().toLowerCase());
        }
        return country == null ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : country;
    }

    public static String getSimCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (tm != null) {
                // A null SIM country makes toLowerCase throw; the exception is swallowed and the
                // locale fallback below takes over.
                country = tm.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable t) {

        }
        //手机卡不一定能取到，退而求其次，取设置的语言国家
        if (country == null || country.equals("")) {
            country = Locale.getDefault().getCountry().toLowerCase();
        }
        return country;
    }

    // 资源存在时返回其像素尺寸，否则为0
    public static int getResourceDimensionSize(Context context) {
        // The first lookup serves only as a check that a resource exists; its id is not used
        // further.
        int probeId = context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (probeId != 0) {
            int resourceId = context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The pixel size comes from a second lookup, which is not checked for 0 before use.
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;

    }
}
