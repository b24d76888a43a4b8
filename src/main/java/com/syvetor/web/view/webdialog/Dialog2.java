package com.syvetor.web.view.webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A tip dialog over the page: shows the tip text, and closes itself after the duration (ms) when
 * one is given (a negative duration keeps it until the user closes it).
 */
public class Dialog2 extends Dialog {

    public static class Config {
        public int duration;
        public String tip;
    }

    public Dialog2(Activity activity) {
        super(activity);
    }

    public void show(Config config) {
        TextView tipView = new TextView(getContext());
        tipView.setText(config.tip);
        setContentView(tipView);
        show();
        if (config.duration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, config.duration);
        }
    }
}
