/*
 * Second-chance privacy dialog that cannot be cancelled, with agree, disagree and close controls
 * and a description line holding two clickable links. Callers use showWithCallbacks, which stores
 * the agree and reject callbacks before showing the dialog. Agree closes the dialog and then runs
 * the agree callback. Disagree runs the reject callback and then finishes every activity tracked
 * by ActivityUtils. The close icon only dismisses and runs neither callback. The two links call
 * StartupReporter.reportLaunch and reportLaunchAgain.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.upload.StartupReporter;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyPolicyAgainDialog extends AnimationDialog2 {

    /**
     * Either callback may be null, and each click path checks before running it. Only
     * showWithCallbacks sets them, so a plain show() leaves both null.
     */
    private Runnable agreeCallback;
    private Runnable rejectCallback;

    public PrivacyPolicyAgainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_again_layout;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        initAgreementText();
        TextView disagree = findViewById(R.id.disagree);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. The disagree path uses the opposite
                // order and runs its callback before finishing activities.
                closeDialog();
                if (agreeCallback != null) {
                    agreeCallback.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        disagree.setOnClickListener(v -> onDisagreeClick(v));

        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
    }


    private void initAgreementText() {
        TextView tvDesc = findViewById(R.id.tv_desc);
        // Builds five pieces in order: plain text, a link that calls reportLaunch, plain text, a
        // link that calls reportLaunchAgain, and plain text. Each link is built with tvDesc so
        // SpanUtils can make it clickable. Each link's color is parsed by Color.parseColor from a
        // decrypted string, which throws if the string is not a valid color.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpanUtils.with(null)
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .create())
                .append(SpanUtils.with(tvDesc)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .setClickSpan(new ClickableSpan() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(@NonNull View widget) {
                                StartupReporter.reportLaunch(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                            }
                        }).create()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append(SpanUtils.with(tvDesc)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .setClickSpan(new ClickableSpan() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(@NonNull View widget) {
                                StartupReporter.reportLaunchAgain(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                            }
                        }).create()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tvDesc.setText(builder);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        if (rejectCallback != null) {
            rejectCallback.run();
        }
        // Runs after the reject callback, so that callback still sees the app's activities open.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The callbacks are assigned before show so the click listeners can read them. Status bar
     * light mode is turned off on this dialog's window after the dialog is shown.
     */
    public void showWithCallbacks(Runnable agreeCallback, Runnable rejectCallback) {
        this.agreeCallback = agreeCallback;
        this.rejectCallback = rejectCallback;
        // 调用 show() 展示弹窗
        show();

        BarUtils.setStatusBarLightMode(getWindow(), false);
    }

}
