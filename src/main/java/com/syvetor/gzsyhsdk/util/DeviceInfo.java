/*
 * Gathers device facts through static helpers: manufacturer comparisons against decoded names,
 * active audio recording, two secure settings, root status, network interface names, connectivity
 * and first install time. The secure-setting string and the install time are cached lazily on
 * first successful read. initUserAgent fills the user agent and a system property on a background
 * thread, so their getters return null until that task finishes. Most failures are swallowed and
 * reported as false, null or zero.
 */
package com.syvetor.gzsyhsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.syvetor.basis.utils.device.DeviceUtils;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.privacy.PrivacyManager;
import com.syvetor.vipgift.StringDecryptor;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
    private static String userAgent;
    private static String secureSettingValue;
    private static long firstInstallTime;
    /**
     * Set as soon as the background task is submitted, before it runs, so later calls return even
     * if that task fails.
     */
    private static boolean initStarted;
    private static String systemPropertyValue;

    public static boolean isManufacturerMatch() {
        String manufactory = Build.MANUFACTURER;
        if (manufactory == null) {
            // A null manufacturer is swapped for a decoded fallback; otherwise surrounding
            // whitespace is trimmed before the case-insensitive comparison.
            manufactory = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            manufactory = manufactory.trim();
        }

        String enc = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return enc.equalsIgnoreCase(manufactory);
    }

    public static boolean hasActiveRecording(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // getActiveRecordingConfigurations exists only from API 24, so older devices report
            // false, as does any exception, such as a null service.
            if (Build.VERSION.SDK_INT >= 24) {
                return !audioManager.getActiveRecordingConfigurations().isEmpty();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isSecureSettingOn(Context context) {
        try {
            // A missing setting reads as the default 0; any nonzero value counts as on.
            int i = Settings.Secure.getInt(context.getContentResolver(),
                    StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), 0);
            return i != 0;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static String getSecureSettingValue(Context context) {
        // The cache is checked before the privacy switch, so a value cached earlier is still
        // returned after Android ID is disabled.
        if (secureSettingValue != null) {
            return secureSettingValue;
        }

        if (PrivacyManager.getInstance().isAndroidIdDisabled()) {
            // Returns "" without caching it, so the privacy switch is checked again on each later
            // call.
            return "";
        }

        if (context != null) {
            // getString can return null, which leaves the cache empty, so the next call reads
            // again.
            secureSettingValue = Settings.Secure.getString(context.getContentResolver(),
                    StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
        }
        return secureSettingValue;
    }

    public static String getSystemPropertyValue() {
        return systemPropertyValue;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static boolean isSecondSecureSettingOn(Context context) {
        try {
            int result = Settings.Secure.getInt(context.getContentResolver(),
                    StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), 0);
            return result != 0;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean checkRootStatus() {
        try {
            return com.blankj.utilcode.util.DeviceUtils.isDeviceRooted();
        } catch (Throwable ignored) {
            // A failed root check counts as rooted, unlike the other checks here, which default to
            // false.
            return true;
        }
    }

    public static void initUserAgent(final Context context) {
        if (initStarted) {
            return;
        }
        // Also skips when either value is already present, for example after an earlier task has
        // finished.
        if (userAgent != null || systemPropertyValue != null) {
            return;
        }
        ThreadHelper.execute(() -> {
            try {
                systemPropertyValue = System.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
            }
        });
        initStarted = true;
    }

    public static boolean hasMatchingInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface anInterface : interfaces) {
                // Returns true at the first interface whose name equals either decoded name; an
                // exception while listing is printed and gives false.
                if (anInterface.getName().equals(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})) || anInterface.getName().equals(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isManufacturerMatchAlt() {
        String manufactory = Build.MANUFACTURER;
        if (manufactory == null) {
            manufactory = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            manufactory = manufactory.trim();
        }

        String src = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return src.equalsIgnoreCase(manufactory);
    }

    public static long getFirstInstallTime(Context context) {
        // Zero means not cached. A failed lookup stores 0, so the next call tries again.
        if (firstInstallTime > 0) {
            return firstInstallTime;
        }

        PackageManager packageManager = context.getPackageManager();
        long installTime = 0L;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (Exception ignored) {
        }

        firstInstallTime = installTime;
        return installTime;
    }
}
