/*
 * Static helpers that read SIM, telephony, network, screen and package details, mostly through
 * system services looked up by names decrypted at runtime. Most methods catch their own failures
 * and return a fallback such as null, "", 0, false or a decrypted default; getScreenWidth,
 * getScreenSize and checkLargeScreen have no try block. Two pieces of static state exist: a
 * user-agent string that only the first non-empty setUserAgent call fills, and a large-screen flag
 * computed on its first query and then reused. getMacAddress depends on getLocalIpAddress to
 * choose the interface whose hardware address it formats.
 */
package com.syvetor.basis.utils.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.syvetor.vipgift.StringDecryptor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceUtils {
    /**
     * Evaluated once when the class loads.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Once true, largeScreenValue holds the cached answer and the Context passed later is ignored.
     */
    private static boolean largeScreenChecked;
    private static boolean largeScreenValue;

    /**
     * Filled only from outside through setUserAgent; nothing here computes it.
     */
    private static String userAgent;

    /**
     * Returns a lowercase country code, taking the SIM's ISO code first and falling back to the
     * default Locale's country when the SIM gives null or "", which itself may be "".
     */
    public static String getSimCountry(Context context) {
        String countryName = null;
        try {
            byte[] tab = {};
            byte[] key = {};
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(tab, key));
            if (telManager != null) {
                countryName = telManager.getSimCountryIso();
            }
        } catch (Throwable e) {
        }
        if (countryName == null || countryName.equals("")) {
            countryName = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryName;
    }

    /**
     * Starts from a decrypted default, which is returned when context is null or the lookup
     * throws, including when the service is missing and the call on null throws.
     */
    public static String getSimOperator3(Context context) {
        byte[] tab = {};
        byte[] key = {};
        String simOperator = StringDecryptor.decrypt(tab, key);
        byte[] tab2 = {};
        byte[] key2 = {};
        if (context != null) {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(tab2, key2));
                simOperator = telManager.getSimOperator();
            } catch (Throwable e) {
            }
        }

        return simOperator;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * First non-empty value sticks; a null or empty ua leaves the field empty, so a later call can
     * still set it.
     */
    public static void setUserAgent(String ua) {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = ua;
        }
    }
    /**
     * The context is not used; an unset value comes back as "".
     */
    public static String getUserAgent(Context context) {
        if(TextUtils.isEmpty(userAgent)){
            return "";
        }
        return userAgent;
    }

    /**
     * Formats a decrypted pattern with the lowercase language and a lowercase country, preferring
     * the SIM country over the Locale country; any Throwable during the SIM step falls through to
     * the Locale branch.
     */
    public static String getLocaleTag(Context context) {
        Locale locale = Locale.getDefault();
        String simCountry = null;
        try {
            byte[] tab = {};
            byte[] key = {};
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(tab, key));
            if (telManager != null) {
                simCountry = telManager.getSimCountryIso();
                if (simCountry != null && !simCountry.equals("")) {
                    byte[] tab2 = {};
                    byte[] key2 = {};
                    simCountry = String.format(StringDecryptor.decrypt(tab2, key2), locale.getLanguage().toLowerCase(), simCountry.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }
        if (simCountry == null || simCountry.equals("")) {
            byte[] tab2 = {};
            byte[] key2 = {};
            simCountry = String.format(StringDecryptor.decrypt(tab2, key2), locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        }
        if (simCountry == null) {
            byte[] tab2 = {};
            byte[] key2 = {};
            return StringDecryptor.decrypt(tab2, key2);
        }
        return simCountry;
    }


    /**
     * Returns "" only for a null context or a thrown error; getLine1Number may itself return null,
     * which is passed through.
     */
    public static String getPhoneNumber(Context context) {
        String PhoneNumber = "";
        if (context != null) {
            byte[] tab = {};
            byte[] key = {};
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(tab, key));
                PhoneNumber = telManager.getLine1Number();
            } catch (Throwable e) {
            }
        }
        return PhoneNumber;
    }

    /**
     * Any Throwable, such as a SecurityException when permission is absent, yields null.
     */
    public static String getDeviceId(Context context) {
        byte[] tab = {};
        byte[] key = {};
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(tab, key));
            return telephonyManager.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Each byte is masked to 0-255 and printed as two hex digits, so 0x0A gives "a", padded to
     * "0a" and later "0A"; six bytes give "0A:1B:...". Any failure, including no local address or
     * no hardware address, returns null.
     */
    public static String getMacAddress() {
        String macSerial = null;
        try {
            InetAddress ge = getLocalIpAddress();
            NetworkInterface network = NetworkInterface.getByInetAddress(ge);
            byte[] by = network.getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < by.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(by[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            macSerial = buffer.toString().toUpperCase();
        } catch (Exception e) {
        }

        return macSerial;
    }

    /**
     * Returns the first non-loopback address whose host text lacks a decrypted substring, stopping
     * at the first interface that has one; null if none qualifies or listing interfaces fails.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress_all = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && (inetAddress.getHostAddress().indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) == -1)) {
                        inetAddress_all = inetAddress;
                        break;
                    } else {
                        inetAddress_all = null;
                    }
                }

                // Leaves the outer loop once an address has been chosen, so later interfaces are
                // not examined.
                if (inetAddress_all != null) {
                    break;
                }
            }

        } catch (SocketException ex) {

            ex.printStackTrace();
        }

        return inetAddress_all;
    }

    /**
     * Only NoSuchFieldError is caught here, so other exceptions reach the caller; no active
     * network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                byte[] tab = {};
                byte[] key = {};
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(StringDecryptor.decrypt(tab, key));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected();
                    }
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the active network is both connected and of Wi-Fi type; any Exception gives
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null)
            try {
                byte[] tab = {};
                byte[] key = {};
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(StringDecryptor.decrypt(tab, key));
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected() && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        return false;
    }

    /**
     * Maps the active network to one of several decrypted labels: one for Wi-Fi, three groups of
     * mobile subtypes plus a mobile default, and one for any other type; "" when there is no
     * active network or a call fails.
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "";
        try {
            byte[] tab = {};
            byte[] key = {};
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decrypt(tab, key));
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    // Raw subtype numbers listed here share the label of the named constants
                    // around them.
                    case 7:
                    case 11:
                        strNetworkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case 12:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case 15:
                        strNetworkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    default:
                        strNetworkType = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                }
            } else {
                strNetworkType = StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strNetworkType;

    }


    /**
     * Reads a Settings.Secure value under a decrypted setting name; a null context gives null.
     */
    public static String getAndroidId(Context context) {
        if (context != null) {
            byte[] tab = {};
            byte[] key = {};
            return Settings.Secure.getString(context.getContentResolver(),
                    StringDecryptor.decrypt(tab, key));
        }
        return null;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static boolean checkLargeScreen(Context context) {
        // Masks screenLayout to its size bits, so both LARGE and larger size classes count as
        // large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Computes once and caches the answer; later calls return it even for a different Context.
     */
    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return largeScreenValue;
        }

        largeScreenChecked = true;
        largeScreenValue = checkLargeScreen(context);
        return largeScreenValue;
    }


    /**
     * Joins width, a decrypted separator and height from the default display's metrics, e.g. 1080,
     * separator, 1920; nothing is caught, so a missing WindowManager throws to the caller.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        byte[] serviceTab = {};
        byte[] serviceKey = {};
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecryptor.decrypt(serviceTab, serviceKey));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        byte[] tab = {};
        byte[] key = {};
        return screenWidth + StringDecryptor.decrypt(tab, key) + screenHeight;
    }

    /**
     * "" when the package lookup fails; versionName itself may still be null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
