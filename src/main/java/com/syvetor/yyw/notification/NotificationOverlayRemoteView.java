/*
 * Builds a remote-views layout for an overlay notification whose content area opens
 * YYWNotificationPolytechnicActivity, and whose image flips between two drawables on successive
 * updateContent calls. The constructor sets up the click target once. Each update swaps the image,
 * flips the toggle and passes a branch-specific string to the callback.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationOverlayRemoteView extends IYYWNotificationRemoteViews {
    /**
     * 0 means the next update shows the first image and 1 means it shows the second; only
     * updateContent changes it.
     */
    private int toggle = 0;

    static final String actionName =
            StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});

    static final String resultValue =
            StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});

    public NotificationOverlayRemoteView(Context context) {
        super(context.getPackageName(), R.layout.hh_yyw_overlay_notification_view);

        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intent.setClass(AppContextHolder.getApplication(), YYWNotificationPolytechnicActivity.class);

        int contentId = R.id.content;
        // The request code comes from a string's hashCode, so the same value results on every
        // construction, and FLAG_UPDATE_CURRENT then updates a matching existing PendingIntent
        // instead of creating another.
        int tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // The tracking helper is called before and after getActivity with the same context,
        // request code, intent and flags.
        PushAutoTrackHelper.hookIntentGetActivity(context, tag, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, tag, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, tag, intent, flags);

        setOnClickPendingIntent(contentId, pendingIntent);
    }

    @Override
    public void updateContent(Callback<String> callback) {
        String method;
        // alternates between the two overlay images on each update
        if (toggle == 0) {
            setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_1);
            toggle = 1;
            method = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            // The second image has its own drawable when DeviceInfo reports Funtouch OS.
            if (DeviceInfo.isFuntouchOs()) {
                setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_2_vivo);
            } else {
                setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_2);
            }
            toggle = 0;
            method = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // The callback runs synchronously, after the image and toggle are already set.
        callback.onResult(method);
    }
}
