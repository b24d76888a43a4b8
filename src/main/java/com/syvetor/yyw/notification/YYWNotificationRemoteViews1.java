/*
 * Builds a custom notification layout whose clickable views each carry a PendingIntent that opens
 * YYWNotificationPolytechnicActivity with its own decrypted action, and that activity branches on
 * the action. Each PendingIntent is created between the two PushAutoTrackHelper hooks, so the
 * analytics SDK receives both the inputs and the result. The bottom padding view is hidden on MIUI
 * and shown on other systems, both at construction and on each updateContent call.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class YYWNotificationRemoteViews1 extends IYYWNotificationRemoteViews {

    /**
     * Decrypted once at class initialization and package-private, so classes in this package can
     * read them without decrypting again.
     */
    static final String PRIMARY_ACTION = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    static final String SECONDARY_ACTION = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    static final String TERTIARY_ACTION = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    public YYWNotificationRemoteViews1(Context context) {
        super(context.getPackageName(), R.layout.hh_yyw_notification_view_1);

        // This action string is what YYWNotificationPolytechnicActivity compares to choose its
        // branch.
        Intent primaryIntent = new Intent(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        primaryIntent.setClass(AppContextHolder.getContext(), YYWNotificationPolytechnicActivity.class);
        // With FLAG_UPDATE_CURRENT, a PendingIntent whose request code and intent match an
        // existing one updates that one instead of creating another, so this code together with
        // the action decides whether two buttons share one. A negative hash is still a valid
        // request code.
        int primaryRequestCode = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}).hashCode();
        // hookIntentGetActivity is called before getActivity and hookPendingIntentGetActivity
        // after it, both with the same arguments.
        PushAutoTrackHelper.hookIntentGetActivity(context, primaryRequestCode, primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent primaryPendingIntent = PendingIntent.getActivity(context, primaryRequestCode, primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(primaryPendingIntent, context, primaryRequestCode, primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, primaryPendingIntent);

        Intent secondaryIntent = new Intent(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        // setClass makes the intent explicit, so it can only start the activity class named here.
        secondaryIntent.setClass(AppContextHolder.getContext(), YYWNotificationPolytechnicActivity.class);
        int secondaryRequestCode = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, secondaryRequestCode, secondaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent secondaryPendingIntent = PendingIntent.getActivity(context, secondaryRequestCode, secondaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(secondaryPendingIntent, context, secondaryRequestCode, secondaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, secondaryPendingIntent);

        //按钮点击处理
        Intent tertiaryIntent = new Intent(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        tertiaryIntent.setClass(AppContextHolder.getContext(), YYWNotificationPolytechnicActivity.class);
        int tertiaryRequestCode = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, tertiaryRequestCode, tertiaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent tertiaryPendingIntent = PendingIntent.getActivity(context, tertiaryRequestCode, tertiaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(tertiaryPendingIntent, context, tertiaryRequestCode, tertiaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_r_btn, tertiaryPendingIntent);

        // setInt invokes the decrypted method name on b_padding with the visibility value: GONE on
        // MIUI, VISIBLE elsewhere.
        if (DeviceInfo.isMiui()) {
            setInt(R.id.b_padding, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }
    }

    @Override
    public void updateContent(Callback<String> runnable) {
        // Repeats the constructor's padding rule, so the view keeps it after an update.
        if (DeviceInfo.isMiui()) {
            setInt(R.id.b_padding, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }

        // The callback is invoked synchronously with an empty string, and no text in the layout is
        // changed here.
        runnable.onResult("");
    }

}
