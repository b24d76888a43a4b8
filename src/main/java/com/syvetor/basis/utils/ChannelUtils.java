/*
 * Tells whether notifications on a given channel can be shown.
 */
package com.syvetor.basis.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class ChannelUtils {

    public static boolean isChannelEnabled(Context context, String channelId) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        // Before Android O there are no channels, so the app-level setting alone decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel = context.getSystemService(NotificationManager.class).getNotificationChannel(channelId);
        // A channel that has not been created yet counts as enabled. IMPORTANCE_NONE means the
        // user blocked the channel.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
