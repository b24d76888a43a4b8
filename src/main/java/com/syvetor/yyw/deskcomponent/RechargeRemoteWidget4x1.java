/*
 * Builds a 4x1 widget whose four tap targets each fire their own PendingIntent, while the two
 * limit-panel views get no click action. The availability check is handed to
 * RechargeRemoteContentView4x1.updateViews.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.reporting.R;
import com.syvetor.vipgift.StringDecryptor;

public class RechargeRemoteWidget4x1 extends BaseWidgetRemoteViews {

    public RechargeRemoteWidget4x1(Context context) {
        super(context.getPackageName(), R.layout.recharge_component_view_4x1);

        Intent intent1 = new Intent();
        intent1.setAction(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}));
        // Request codes 1 to 4 differ per target, so the four PendingIntents stay separate.
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching one instead of creating a
        // new one.
        PendingIntent pendingIntent1 = PendingIntentHelper.createPendingIntent(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.wechat_received_rl, pendingIntent1);

        Intent intent2 = new Intent();
        intent2.setAction(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}));
        PendingIntent pendingIntent2 = PendingIntentHelper.createPendingIntent(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.wechat_scan_ll, pendingIntent2);

        Intent intent3 = new Intent();
        intent3.setAction(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}));
        PendingIntent pendingIntent3 = PendingIntentHelper.createPendingIntent(context, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.big_wheel_ll, pendingIntent3);

        Intent intent4 = new Intent();
        intent4.setAction(StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}));
        PendingIntent pendingIntent4 = PendingIntentHelper.createPendingIntent(context, 4, intent4, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.get_red_pocket_ll, pendingIntent4);

        // A null PendingIntent clears any click action, so taps on the time-limit and daily-limit
        // views do nothing.
        setOnClickPendingIntent(R.id.time_limit_fl, null);
        setOnClickPendingIntent(R.id.daily_limit_iv, null);
    }

    @Override
    public void checkAvailable(Callback<Boolean> commonRunnable) {
        // Passes these RemoteViews and the callback straight through, so the result comes entirely
        // from that method.
        RechargeRemoteContentView4x1.updateViews(this, commonRunnable);
    }
}
