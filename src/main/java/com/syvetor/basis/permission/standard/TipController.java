/*
 * Shows a permission tip on the main thread and lets callers cancel it. show queues a message to a
 * main-looper Handler, which starts GZPermissionTipActivity with the pending text and keeps the
 * returned Runnable. dismiss drops any queued message and runs that Runnable.
 */
package com.syvetor.basis.permission.standard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TipController {
    private final int SHOW_TIP_WHAT = 1;
    private Handler handler;
    private String pendingTip;
    private Runnable dismissAction = null;

    public TipController() {
        handler = new TipHandler(Looper.getMainLooper());
    }

    private class TipHandler extends Handler {
        TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_TIP_WHAT) {
                dismissAction = GZPermissionTipActivity.start(pendingTip);
            }
        }
    }

    public void dismiss() {
        handler.removeMessages(SHOW_TIP_WHAT); // 移除未执行的显示提示
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

    public void show(String tipContent) {
        dismiss(); // 重置之前的延迟
        pendingTip = tipContent;
        Message message = handler.obtainMessage(SHOW_TIP_WHAT);
        // A zero delay still goes through the main looper, so a dismiss called before it is
        // handled removes the message and the tip never appears.
        handler.sendMessageDelayed(message, 0);
    }
}
