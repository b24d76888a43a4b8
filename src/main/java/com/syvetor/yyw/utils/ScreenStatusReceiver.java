package com.syvetor.yyw.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvetor.basis.utils.AppContextHolder;

/** Screen on, screen off and unlock, passed on to the listener as events one, two and three. */
public class ScreenStatusReceiver extends BroadcastReceiver {

    public interface ScreenStatusListener {
        void onScreenEventOne();

        void onScreenEventTwo();

        void onScreenEventThree();
    }

    private ScreenStatusListener listener;

    public void setListener(ScreenStatusListener listener) {
        this.listener = listener;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        AppContextHolder.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenEventOne();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenEventTwo();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onScreenEventThree();
        }
    }
}
