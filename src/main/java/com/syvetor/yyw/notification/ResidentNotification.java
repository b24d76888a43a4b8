/*
 * Builds and shows one ongoing notification with custom remote views that opens
 * YYWNotificationPolytechnicActivity when tapped. init, run from the constructor and again from
 * showNotification, creates the builder, content intent, views and channel only once, guarded by a
 * flag. showNotification asks the remote views for fresh content and, in the callback, posts the
 * builder again under a fixed tag and id, so each refresh replaces the same notification. After
 * enough refreshes the remote views are rebuilt from scratch.
 */
package com.syvetor.yyw.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.notify.NotificationHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ResidentNotification implements NotificationTask {
    private static final String CHANNEL_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CHANNEL_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CONTENT_TITLE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final int MAX_REFRESH_COUNT = 10;
    static final String ACTION_OPEN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Tag and id together identify the notification for notifyWithTag and cancel; the id adds
     * PRODUCT_ID as an int to the class-name hash, so PRODUCT_ID must parse as an integer or class
     * loading fails with NumberFormatException, and the sum wraps on int overflow.
     */
    private static final String NOTIFICATION_TAG = AppConfig.PRODUCT_ID + ResidentNotification.class.getSimpleName();
    private final static int NOTIFICATION_ID = ResidentNotification.class.getSimpleName().hashCode() + Integer.parseInt(AppConfig.PRODUCT_ID);
    private final NotificationChannelBean channel = new NotificationChannelBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    private Notification.Builder builder;
    private IYYWNotificationRemoteViews remoteViews;
    /**
     * Counts completed content updates since the remote views were last built; showNotification
     * reads it to decide when to rebuild them.
     */
    private int refreshCount;

    private boolean initialized = false;

    public ResidentNotification() {
        init();
    }

    /**
     * Expects builder to exist, so it runs only after init has created it; on Lollipop and later
     * the notification's visibility is private.
     */
    private void setupRemoteViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        remoteViews = new YYWNotificationRemoteViews1(AppContextHolder.getApplication()
        );
        builder.setContent((YYWNotificationRemoteViews1) remoteViews);
    }

    private void updateContent(Callback<String> callback) {
        if (remoteViews != null) {
            remoteViews.updateContent(callback);
        }
    }

    @Override
    public void registerChannel() {
        NotificationHelper.getInstance(AppContextHolder.getApplication()).createChannelIfMissing(channel, true, true);
    }

    public void showNotification() {
        init();
        // Rebuild threshold: if each update callback finishes before the next call, the 12th call
        // after a rebuild sees a count of 11 and creates fresh remote views, with the count reset
        // to 0.
        if (refreshCount > MAX_REFRESH_COUNT) {
            remoteViews = null;
            refreshCount = 0;
            setupRemoteViews();
        }
        updateContent(new Callback<String>() {
            @Override
            public void onResult(String s) {
                // Silent, ongoing and timestamped settings are applied again on every update
                // before the builder is posted under the same tag and id.
                refreshCount++;
                builder.setVibrate(new long[]{0});
                builder.setSound(null);
                // 通知显示为 通知栏常驻，且无法被滑动清除
                builder.setOngoing(true);
                builder.setDefaults(64);
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);

                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                NotificationHelper.getInstance(AppContextHolder.getApplication()).notifyWithTag(NOTIFICATION_TAG, NOTIFICATION_ID, channel, builder, false, true);
            }
        });
    }

    public NotificationChannelBean getChannel() {
        return channel;
    }

    /**
     * Builds a new Notification from the shared builder, which init has already created in the
     * constructor.
     */
    public Notification buildNotification() {
        return builder.build();
    }

    public void refresh() {
        showNotification();
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    public void init() {
        if (initialized) return;
        initialized = true;

        // The content intent targets YYWNotificationPolytechnicActivity with request code 0 and
        // FLAG_UPDATE_CURRENT; the analytics helper gets the same arguments before and after
        // PendingIntent.getActivity.
        Intent intent = new Intent(ACTION_OPEN);
        intent.setClass(AppContextHolder.getApplication(), YYWNotificationPolytechnicActivity.class);
        Application context = AppContextHolder.getApplication();
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new Notification.Builder(AppContextHolder.getApplication())
                .setDefaults(64)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setVibrate(new long[]{0})
                .setLights(0, 0, 0)
                .setSound(null)
                // 通知显示为 通知栏常驻，且无法被滑动清除
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        setupRemoteViews();
        // Channel id is set only on Android O and later, and the channel is registered at the end
        // of init, so it exists before the first notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channel.channelId);
        }
        registerChannel();
    }

    public void cancel() {
        NotificationHelper.getInstance(AppContextHolder.getApplication()).cancelNotification(NOTIFICATION_TAG, NOTIFICATION_ID);
    }
}
