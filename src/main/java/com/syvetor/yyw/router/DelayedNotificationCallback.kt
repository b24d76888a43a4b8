/*
 * Refreshes the notification reminder 500 ms after a true result, and only if the desk widget
 * manager then reports itself disabled; false or null results do nothing.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.yyw.notification.NotificationReminder
import com.syvetor.yyw.utils.DeskWidgetManager

/**
 * 延迟显示通知栏的回调
 */
class DelayedNotificationCallback : Callback<Boolean> {

    override fun onResult(result: Boolean?) {
        if (result == true) {
            // 延迟 500ms 显示通知栏
            ThreadHelper.postDelayed({
                showNotificationIfNeeded()
            }, 500L)
        }
    }

    /**
     * 如果需要的话显示通知栏
     */
    private fun showNotificationIfNeeded() {
        // The enabled check runs when the delayed task fires, not when the result arrives.
        if (!DeskWidgetManager.getInstance().enabled) {
            NotificationReminder.getInstance().refreshNotification()
        }
    }
}
