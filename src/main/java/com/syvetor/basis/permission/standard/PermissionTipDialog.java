/*
 * Shows a cancelable dialog with a title, a description and agree/disagree buttons, each tied to
 * an optional callback. showTip stores the texts and callbacks and then calls show. initView
 * copies the stored texts into the layout and wires both buttons. Each click closes the dialog,
 * runs its callback if one is set, and then reports the click to Sensors Analytics auto-tracking.
 */
package com.syvetor.basis.permission.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionTipDialog extends AnimationDialog2 {

    private String title = "";
    private String desc = "";
    private Runnable agreeRunnable;
    private Runnable rejectRunnable;

    public PermissionTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    @SuppressLint("")
    protected void initView() {
        // Cancelling the dialog, for example with Back, closes it without running either callback.
        setCancelable(true);
        TextView txtTitle = findViewById(R.id.tv_title);
        txtTitle.setText(title);
        TextView txtDesc = findViewById(R.id.tv_desc);
        txtDesc.setText(desc);
        findViewById(R.id.agree).setOnClickListener(view -> onAgreeClick(view));
        findViewById(R.id.disagree).setOnClickListener(view -> onDisagreeClick(view));
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        // The dialog is closed before the callback runs, so any UI the callback opens appears
        // after this dialog is gone.
        closeDialog();
        if (agreeRunnable != null) {
            agreeRunnable.run();
        }
        // Tracking runs last, so it is skipped if the callback throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        closeDialog();
        if (rejectRunnable != null) {
            // If the reject callback is null, the click only closes the dialog.
            rejectRunnable.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showTip(String title, String desc,
                        Runnable agreeRunnable, Runnable rejectRunnable) {
        this.title = title;
        this.desc = desc;
        this.agreeRunnable = agreeRunnable;
        this.rejectRunnable = rejectRunnable;
        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_common_dialog_permission_tip_layout;
    }
}
