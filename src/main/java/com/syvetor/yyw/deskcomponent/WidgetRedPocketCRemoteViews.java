/*
 * Builds remote views from the red-pocket C layout and routes a tap on content_rl to a
 * PendingIntent carrying a fixed action. It passes null for limit_click_fl so that view gets no
 * click intent. checkAvailable passes these views and the callback to
 * RechargeRemoteContentViewRedPocketC.updateRedPocketVisibility.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;

public class WidgetRedPocketCRemoteViews extends BaseWidgetRemoteViews {
    public WidgetRedPocketCRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.recharge_component_view_red_pocket_c);
        Intent contentClickIntent = new Intent();
        contentClickIntent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Request code 0 with FLAG_UPDATE_CURRENT means that, when a matching PendingIntent
        // already exists, it is kept and its extras are replaced by this intent's.
        PendingIntent contentClickPendingIntent = PendingIntentHelper.createPendingIntent(context, 0, contentClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.content_rl, contentClickPendingIntent);
        setOnClickPendingIntent(R.id.limit_click_fl, null);
    }

    @Override
    public void checkAvailable(Callback<Boolean> runnable) {
        RechargeRemoteContentViewRedPocketC.updateRedPocketVisibility(this, runnable);
    }
}
