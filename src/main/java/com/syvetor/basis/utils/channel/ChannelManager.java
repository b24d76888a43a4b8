/*
 * Resolves the app's channel string and caches it in a static field. getChannel asks ChannelReader
 * first and, if that yields nothing, scans the installed APK's zip entries once for a name
 * starting with a decrypted prefix, keeping the second piece after a split. The cached value must
 * parse as an integer; if it does not, debug builds try MediaStoreSettings and the final fallback
 * is defaultChannel. setChannel separately stores an integer in default SharedPreferences under a
 * decrypted key.
 */
package com.syvetor.basis.utils.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvetor.basis.channel.ChannelReader;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.vipgift.StringDecryptor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {
    /**
     * Decrypted once at class load and used as the preference key by both the save and read paths.
     */
    private static final String channelKey;

    static {
        byte[] key = {};
        byte[] iv = {};
        channelKey = StringDecryptor.decrypt(key, iv);
    }

    /**
     * Null means the APK has not been scanned yet; after a scan it holds the last matching entry
     * name or "", so getChannel does not scan again.
     */
    private static String channelEntryName;
    private static int defaultChannel = AppConfig.encodedIntKey;

    /**
     * Public and static, so other code can set it; getChannel returns it unchanged whenever it is
     * non-empty.
     */
    public static String cachedChannel;

    /**
     * Class-level lock; when several entries match, later ones overwrite earlier ones, so the last
     * match in zip order wins.
     */
    private synchronized static void readChannelFromApk(Context context) {
        byte[] key = {};
        byte[] iv = {};
        String sourceDir = context.getApplicationInfo().sourceDir;
        String entryPrefix = StringDecryptor.decrypt(key, iv);
        ZipFile zip = null;
        try {
            zip = new ZipFile(sourceDir);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // A matching entry throws and ends the scan; the catch only prints it, and any
                // earlier match already stored is kept.
                if (entryName.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    throw new Exception(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else if (entryName.startsWith(entryPrefix)) {
                    channelEntryName = entryName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Guarantees a non-null name so the split in getChannel cannot fail on null.
            if (channelEntryName == null) {
                channelEntryName = "";
            }
        }
    }

    private static int getSavedChannel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns defaultChannel when nothing has been stored.
        return prefs.getInt(channelKey, defaultChannel);
    }

    private static void saveChannel(Context context, int channel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(channelKey, channel);
        editor.apply();
    }

    public static void setChannel(Context context, int channel) {
        // -1 is a sentinel that stores defaultChannel instead of itself.
        if (channel == -1) {
            saveChannel(context, defaultChannel);
        } else {
            saveChannel(context, channel);
        }
    }


    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        // Assigns inside the test, so a non-empty ChannelReader result skips the APK scan
        // entirely.
        if (TextUtils.isEmpty(cachedChannel = ChannelReader.getChannel(context))) {
            if (channelEntryName == null) {
                readChannelFromApk(context);
            }
            // With separator S, a name "aSbSc" splits into three pieces and yields "b"; a name
            // with no separator, or "", gives one piece and leaves the channel empty.
            String[] split = channelEntryName.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            cachedChannel = "";
            if (split.length >= 2) {
                cachedChannel = split[1];
            }
        }

        try {
            // Only validates; the parsed number is discarded, and an empty or non-numeric string
            // throws NumberFormatException.
            Integer.parseInt(cachedChannel);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                cachedChannel = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            }

            if (TextUtils.isEmpty(cachedChannel)) {
                // The default is cached too, so later calls return it without retrying
                // ChannelReader.
                cachedChannel = String.valueOf(defaultChannel);
            }
        }

        return cachedChannel;
    }
}
