/*
 * For four widget types, counts the instances placed on the home screen. It can ask the launcher
 * directly to pin the first type that has none, or post a delayed request to GzWidgetService on a
 * main-looper handler, which is its only state. Every count and pin uses the component from
 * BaseAppWidgetProvider.getComponentName with false as its last argument.
 */
package com.syvetor.yyw.deskcomponent

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.utils.AppContextHolder

/** Counts the placed home-screen widgets and asks the launcher to place the missing ones. */
object WidgetManager {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Order matters: showWidget pins the first type in this list that has no placed instance.
     */
    private val widgetTypes = intArrayOf(
        BaseAppWidgetProvider.TYPE_RECHARGE_4X1, BaseAppWidgetProvider.TYPE_RED_POCKET_A,
        BaseAppWidgetProvider.TYPE_RED_POCKET_B, BaseAppWidgetProvider.TYPE_RED_POCKET_C
    )

    private fun placed(context: Context, type: Int): Int =
        AppWidgetManager.getInstance(context).getAppWidgetIds(BaseAppWidgetProvider.getComponentName(context, type, false)).size

    fun countWidgets(application: Application): Int = widgetTypes.sumOf { placed(application, it) }

    fun allWidgetsPlaced(application: Application): Boolean = widgetTypes.all { placed(application, it) > 0 }

    /**
     * True once any single widget is placed, not all of them; allWidgetsPlaced is the stricter
     * check.
     */
    fun hasEnoughWidgets(): Boolean = countWidgets(AppContextHolder.getApplication()) > 0

    /**
     * Pinning needs API 26 and launcher support. On older versions the && stops before
     * isRequestPinAppWidgetSupported is called.
     */
    fun canShowWidget(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported

    /** Hands the request to GzWidgetService after [delayMillis], which places the widget from the foreground. */
    fun postRequest(identification: String, delayMillis: Long, useDynamicWidget: Boolean) {
        handler.postDelayed({
            val context = AppContextHolder.getContext()
            val intent = Intent(context, GzWidgetService::class.java).putExtra(GzWidgetService.EXTRA_MESSAGE, identification)
            // From API 26 the service is started as a foreground service, which Android requires
            // to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
        }, delayMillis)
    }

    fun requestConfig() {
        if (!allWidgetsPlaced(AppContextHolder.getApplication())) {
            // Sent with an empty identification and no delay, and only when at least one type is
            // missing.
            postRequest("", 0L, false)
        }
    }

    fun showWidget(identification: String) {
        val context = AppContextHolder.getContext()
        // Returns quietly when every type is placed. For example, with only the recharge widget
        // placed, RED_POCKET_A is the type requested.
        val type = widgetTypes.firstOrNull { placed(context, it) == 0 } ?: return
        if (canShowWidget(context)) {
            AppWidgetManager.getInstance(context).requestPinAppWidget(BaseAppWidgetProvider.getComponentName(context, type, false), null, null)
        }
    }

    fun cancelCheck() {
        // Removes every pending postRequest, because the handler is used for nothing else.
        handler.removeCallbacksAndMessages(null)
    }
}
