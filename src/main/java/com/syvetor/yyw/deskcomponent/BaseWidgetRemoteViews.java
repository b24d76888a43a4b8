/*
 * RemoteViews base whose subclasses report through a callback whether their views may be pushed to
 * the host.
 */
package com.syvetor.yyw.deskcomponent;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.Callback;

abstract class BaseWidgetRemoteViews extends RemoteViews {

    public BaseWidgetRemoteViews(String packageName, int layoutId) {

        super(packageName, layoutId);

    }

    abstract void checkAvailable(Callback<Boolean> callback);

}
