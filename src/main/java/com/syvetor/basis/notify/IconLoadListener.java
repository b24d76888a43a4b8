/*
 * Finishes the icon load that IconLoadTask starts. When Glide delivers the bitmap, it is placed
 * into the task's RemoteViews slot and the task's notification is posted. When the load fails, the
 * same notification is posted without the bitmap, so a manager that is present always gets a post.
 */
package com.syvetor.basis.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

class IconLoadListener implements RequestListener<Bitmap> {
    /**
     * Shared source of the views, slot id, manager, id and notification; the listener only reads
     * from it.
     */
    final IconLoadTask task;

    IconLoadListener(final IconLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The bitmap is set before notify so that the post follows the view update; returning true
        // tells Glide the result is handled, so the target is not given it.
        IconLoadTask iconTask = this.task;
        iconTask.remoteViews.setImageViewBitmap(iconTask.imageViewId, resource);
        IconLoadTask notifyTask = this.task;
        NotificationManager notificationManager = notifyTask.notificationManager;
        if (notificationManager != null) {
            int notificationId = notifyTask.id;
            Notification notification = notifyTask.notification;
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            return true;
        }
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide go on to report the failure to the target as usual, while the
        // notification is still posted so a failed load does not drop it.
        IconLoadTask notifyTask = this.task;
        NotificationManager notificationManager = notifyTask.notificationManager;
        if (notificationManager != null) {
            int notificationId = notifyTask.id;
            Notification notification = notifyTask.notification;
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            return false;
        }
        return false;
    }
}
