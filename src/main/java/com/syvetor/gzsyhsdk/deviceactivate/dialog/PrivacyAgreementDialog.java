/*
 * Non-cancelable dialog that shows a title, optional HTML detail text from the caller, and a
 * description line that ends in a clickable link. Clicking the link calls
 * StartupReporter.reportLaunchAgain, and the close icon only dismisses the dialog. Each click
 * handler passes its view to the Sensors Data auto-track helper after doing its own work.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.upload.StartupReporter;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyAgreementDialog extends AnimationDialog2 {

    /**
     * HTML source for tv_detail; a null or empty value leaves that view as the layout defines it.
     */
    private String content;

    public PrivacyAgreementDialog(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_v_change_layout;
    }

    @Override
    protected void initView() {
        // Back presses and outside touches cannot close the dialog, so iv_close is the only
        // dismiss path set here.
        setCancelable(false);

        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(content)) {
            TextView tvDetail = findViewById(R.id.tv_detail);
            tvDetail.setText(Html.fromHtml(content));
        }

        // The first span is plain text and needs no view. The second is built with tvDesc so that
        // SpanUtils can make the link clickable on that view.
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
                                StartupReporter.reportLaunchAgain(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // The link color is parsed from a decrypted string;
                                // Color.parseColor throws IllegalArgumentException if that string
                                // is not a valid color.
                                ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                            }
                        }).create());
        tvDesc.setText(builder);

        findViewById(R.id.iv_close).setOnClickListener(v -> dismissDialog(v));
    }

    @Override
    public void show() {
        super.show();
    }

    @SensorsDataInstrumented
    private void dismissDialog(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Convenience entry point that builds the dialog for the given activity and shows it at once.
     */
    public static void showPrivacyDialog(Activity activity, String content) {
        PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(activity, content);
        privacyAgreementDialog.show();
    }

}
