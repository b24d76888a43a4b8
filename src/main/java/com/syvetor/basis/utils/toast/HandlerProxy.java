/*
 * Wraps another Handler and forwards each message to it, printing and dropping any Exception so it
 * never reaches the looper.
 */
package com.syvetor.basis.utils.toast;

import android.os.Handler;
import android.os.Message;

public class HandlerProxy extends Handler {
    private Handler target;

    public HandlerProxy(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
