/*
 * Reads the channel data that the Walle library stores inside the app's own installed APK. Every
 * public method gets the APK path from the context's ApplicationInfo.sourceDir and passes that
 * file to Walle's ChannelReader. getChannel and getChannelOrDefault work from the ChannelInfo
 * lookup, while getExtra reads one key from Walle's separate key-value map. An empty or unreadable
 * path gives null, or the caller's default, instead of an exception.
 */
package com.syvetor.basis.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;

import java.io.File;
import java.util.Map;

public final class ChannelReader {

    /**
     * All members are static, so instances are never needed.
     */
    private ChannelReader() {
        // do nothing.
    }

    @Nullable
    public static String getChannel(@NonNull final Context context) {
        // With a null default, the result is null whenever no ChannelInfo can be read.
        return getChannelOrDefault(context, null);
    }

    @Nullable
    public static String getExtra(@NonNull final Context context, @NonNull final String key) {
        final Map<String, String> channelMap = getChannelMap(context);
        // A missing map and a missing key both give null, so callers cannot tell the two cases
        // apart.
        return channelMap == null ? null : channelMap.get(key);
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull final Context context, @NonNull final String defaultChannel) {
        final ChannelInfo channelInfo = getChannelInfo(context);
        // The default is used only when the whole ChannelInfo is missing; a ChannelInfo whose
        // channel is null still yields null.
        return channelInfo == null ? defaultChannel : channelInfo.getChannel();
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull final Context context) {
        final String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return com.meituan.android.walle.ChannelReader.get(new File(apkPath));
    }

    @Nullable
    public static Map<String, String> getChannelMap(@NonNull final Context context) {
        final String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return com.meituan.android.walle.ChannelReader.getMap(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull final Context context) {
        String sourceDir = null;
        // Any Throwable from getApplicationInfo is swallowed and sourceDir stays null, so the
        // lookups above return null instead of crashing.
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        return sourceDir;
    }


}
