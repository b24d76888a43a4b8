/*
 * Holds what is needed to finish a custom notification whose icon must be fetched first. run()
 * starts a Glide bitmap load of iconUrl and hands this task to an IconLoadListener, which fills
 * imageViewId and posts the notification under id.
 */
package com.syvetor.basis.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

class IconLoadTask implements Runnable {
    final NotificationHelper helper;
    final Context context;
    final String iconUrl;
    final NotificationManager notificationManager;
    final int id;
    final Notification notification;
    final RemoteViews remoteViews;
    final int imageViewId;

    IconLoadTask(final NotificationHelper helper,
                 final Context context,
                 final String iconUrl,
                 final NotificationManager nm,
                 final int id,
                 final Notification notification,
                 final RemoteViews views,
                 final int imageViewId) {
        this.helper = helper;
        this.context = context;
        this.iconUrl = iconUrl;
        this.notificationManager = nm;
        this.id = id;
        this.notification = notification;
        this.remoteViews = views;
        this.imageViewId = imageViewId;
    }

    @Override
    public void run() {
        // Glide is bound to the application context, and submit() loads without a view target, so
        // run() returns before loading ends.
        Glide.with((Context) this.context.getApplicationContext()).asBitmap().load(this.iconUrl).listener(new IconLoadListener(this)).submit();
    }
}
