package com.syvetor.gzsyhsdk.view;

import android.app.Activity;
import android.app.Dialog;

import com.syvetor.gzsyhsdk.R;

/** Asks before leaving a rewarded or full-screen video with the back key. */
public class ExitConfirmDialog extends Dialog {
    public ExitConfirmDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.gz_syh_exit_confirm_dialog);
    }
}
