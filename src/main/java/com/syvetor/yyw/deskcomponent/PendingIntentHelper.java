/*
 * Builds the PendingIntents behind widget clicks. createActivityPendingIntent always targets
 * WidgetPolytechnicActivity. createPendingIntent targets WidgetPolytechnicBroadcast instead when
 * the splash config enables launch on a Funtouch OS device. Each path sets the target class on the
 * intent, then places PendingIntent creation between two PushAutoTrackHelper hooks, so the
 * analytics SDK sees both the intent and the PendingIntent built from it.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.appconfig.SplashConfig;
import com.syvetor.basis.utils.DeviceInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class PendingIntentHelper {

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT. Repeated calls therefore match the same
     * PendingIntent and replace its extras rather than creating a new one.
     */
    public static PendingIntent createActivityPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(BaseAppWidgetProvider.packageRefreshAction);
        intent.setClass(context, WidgetPolytechnicActivity.class);
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(activity, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return activity;
    }

    /**
     * 根据配置和系统创建广播或Activity的PendingIntent
     */
    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flag) {

        // Both conditions must hold for the broadcast route. Otherwise the intent opens the
        // activity directly. setClass changes the caller's own intent in place, replacing any
        // component it already had.
        if (SplashConfig.getInstance().isLaunchEnabled() && DeviceInfo.isFuntouchOs()) {
            intent.setClass(context, WidgetPolytechnicBroadcast.class);
            PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, flag);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, intent, flag);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, requestCode, intent, flag);
            return broadcast;

        } else {
            intent.setClass(context, WidgetPolytechnicActivity.class);
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, flag);
            PendingIntent activity = PendingIntent.getActivity(context, requestCode, intent, flag);
            PushAutoTrackHelper.hookPendingIntentGetActivity(activity, context, requestCode, intent, flag);
            return activity;
        }

    }


}
