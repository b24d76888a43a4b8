/*
 * Home-screen provider for the 4x1 recharge widget. On its refresh action, or on an intent
 * carrying a particular category, it rebuilds the widget through
 * BaseAppWidgetProvider.updateWidget using a RechargeRemoteWidget4x1. Its action and category
 * strings are static constants resolved when the class loads.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    public static final String updateAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String widgetAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String categoryName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String categoryAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Prefixed with the app's package name, which is read from AppContextHolder during class
     * initialisation. AppContextHolder must therefore hold a context before this class is first
     * used.
     */
    public static final String refreshAction = AppContextHolder.getContext().getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

     /**
     * 需要自己主动调用的主动刷新数据方法
     */
    public static void updateWidget(Context context) {
        // Callable from anywhere with a context. The provider is identified by its ComponentName
        // rather than by widget ids.
        BaseAppWidgetProvider.updateWidget(AppWidgetManager.getInstance(context),
                new ComponentName(context, RechargeAppWidgetProvider4x1.class),
                new RechargeRemoteWidget4x1(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles every intent first. The two checks below only add an extra
        // refresh. A null intent gets base handling alone.
        super.onReceive(context, intent);
        if (intent != null) {
            String action = intent.getAction();
            if (refreshAction.equals(action)) {
                updateWidget(context);
            } else if (intent.hasCategory(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {

                updateWidget(context);
            }
        }
    }

    @Override
    protected int getWidgetType() {
        // Value the base class uses to tell this provider apart; its meaning is defined there.
        return 1;
    }
}
