/*
 * Non-cancelable dialog with agree and disagree buttons. Agree opens a PrivacyPolicyAgainDialog:
 * its agree path closes this dialog and runs this dialog's agreeCallback, and its reject path runs
 * rejectCallback. Disagree closes this dialog and runs agreeCallback directly. Callers go through
 * showDialog or showWithCallbacks, so the callbacks are set before the buttons can be used.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.gzsyhsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RevokePrivacyPolicyDialog extends AnimationDialog2 {

    private Runnable agreeCallback;
    private Runnable rejectCallback;

    public RevokePrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_back_privacy_agreement_authorize_layout;
    }


    @Override
    protected void initView() {
        setCancelable(false);

        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The new dialog is created on the clicked view's context. This dialog stays open
                // until the new dialog's agree path closes it, so closing the new dialog with its
                // icon leaves this one showing.
                PrivacyPolicyAgainDialog privacyPolicyAgainDialog = new PrivacyPolicyAgainDialog(v.getContext());
                privacyPolicyAgainDialog.showWithCallbacks(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        if (agreeCallback != null) {
                            agreeCallback.run();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Only the nested dialog's reject path reaches rejectCallback, and that
                        // dialog then finishes all activities itself.
                        if (rejectCallback != null) {
                            rejectCallback.run();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                closeDialog();
                if (agreeCallback != null) {
                    agreeCallback.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds the dialog for the activity and forwards both callbacks; either one may be null.
     */
    public static void showDialog(Activity activity, Runnable agreeCallback, Runnable rejectCallback) {
        RevokePrivacyPolicyDialog dialog = new RevokePrivacyPolicyDialog(activity);
        dialog.showWithCallbacks(agreeCallback, rejectCallback);
    }

    public void showWithCallbacks(Runnable agreeCallback, Runnable rejectCallback) {
        this.agreeCallback = agreeCallback;
        this.rejectCallback = rejectCallback;
        // 调用 show() 展示弹窗
        show();
    }

}
