/*
 * Runs a started service that promotes itself to the foreground with the notification built by
 * NotificationReminder. startHBService starts it only when NotificationReminder does not report
 * the reminder channel's notification as active. onStartCommand builds the notification and
 * reports that it was received. If the channel is enabled, it also reports display stats, and then
 * it calls startForeground. Returning START_STICKY lets the system recreate the service after
 * killing it.
 */
package com.syvetor.yyw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ChannelUtils;
import com.syvetor.yyw.notification.NotificationReminder;
import com.syvetor.yyw.stats.NotifyReporter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HBService extends Service {
    public static void startHBService() {
        // Returns early when NotificationReminder reports the status channel's notification as
        // active, so no second start is issued.
        if (NotificationReminder.isNotificationActive(null, -1, NotificationReminder.getInstance().getNotificationStatus().channelId)) {
            return;
        }
        // Any exception from startService is swallowed, so callers get no signal that the start
        // failed.
        try {
            Intent intent = new Intent(AppContextHolder.getContext(), HBService.class);
            AppContextHolder.getContext().startService(intent);
        } catch (Exception ignore) {

        }
    }
    
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        Notification notification = NotificationReminder.getInstance().buildNotification();
        // The pending count doubles as the notification id passed to startForeground.
        int notificationId = NotificationReminder.getInstance().getPendingCount();
        NotifyReporter.reportNotifyReceive(1);
        final NotificationChannelBean notificationChannelBean = NotificationReminder.getInstance().getNotificationStatus();
        // Show events are reported only for an enabled channel, while receipt is reported
        // unconditionally.
        if (ChannelUtils.isChannelEnabled(AppContextHolder.getContext(), notificationChannelBean.channelId)) {
            NotifyReporter.reportBannerShow(1);
            NotifyReporter.reportNotifyShow(1, "");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // -1: use all foreground service types declared in the manifest
            startForeground(notificationId, notification, -1);
        } else {
            startForeground(notificationId, notification);
        }
        // With START_STICKY, the system may recreate the service and call onStartCommand again,
        // possibly with a null intent.
        return Service.START_STICKY;
    }
    
    
}
