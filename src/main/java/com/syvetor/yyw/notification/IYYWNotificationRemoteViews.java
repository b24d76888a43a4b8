/*
 * Abstract base for notification RemoteViews built from a package name and layout id, whose
 * subclasses fill content through updateContent with a string callback.
 */
package com.syvetor.yyw.notification;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.Callback;

public abstract class IYYWNotificationRemoteViews extends RemoteViews {

    public IYYWNotificationRemoteViews(String packageName,
                                       int layoutId) {
        super(packageName, layoutId);
    }

    public abstract void updateContent(Callback<String> nextTaskCallback);
}
