/*
 * Shows a non-cancelable privacy-consent dialog and turns the user's choice into one of two
 * caller-supplied callbacks. showWithCallbacks stores both callbacks and shows the dialog,
 * initView fills the texts and wires the buttons, and each path out reads the stored callbacks.
 * Agreeing, directly or through the follow-up PrivacyPolicyAgainDialog, closes the dialog and then
 * runs the agree callback either at once or after a one-second delay. Declining in the follow-up
 * dialog runs the reject callback and dismisses this dialog.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.utils.MmkvProvider;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.utils.channel.EnvironmentChecker;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.upload.StartupReporter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PrivacyPolicyDialog extends AnimationDialog2 {

    /**
     * Set only by showWithCallbacks and may be null, so every use checks it first.
     */
    private Runnable agreeCallback;
    private Runnable rejectCallback;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        // The dialog is closed before the callback runs, so the callback never runs while this
        // dialog is still up, even on the immediate path.
        closeDialog();
        checkAndProceed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Null-safe entry point for the delayed path, which reads the field when the timer fires
     * rather than when it is scheduled.
     */
    private void runAgreeCallback() {
        if (agreeCallback != null) {
            agreeCallback.run();
        }
    }

    // Whitelisted environments/devices continue after a short delay, others continue immediately
    private void checkAndProceed() {
        if (EnvironmentChecker.isGroupFourChannel(getContext())) {
            proceedDelayed();
            return;
        }
        // A null whitelist skips the device check and falls through to the immediate callback; the
        // first matching entry ends the search, so duplicates change nothing.
        List<String> whiteList = SdkFacade.getConfig().deviceWhitelist;
        String deviceKey = SdkFacade.getDeviceKey();
        if (whiteList != null) {
            for (String key : whiteList) {
                if (key.equals(deviceKey)) {
                    proceedDelayed();
                    return;
                }
            }
        }
        // Reached only when neither the channel check nor the device whitelist matched.
        if (agreeCallback != null) {
            agreeCallback.run();
        }
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        // This dialog stays visible underneath while the follow-up dialog asks again; only the
        // follow-up's answer decides how this one closes.
        new com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog(view.getContext()).showWithCallbacks(new Runnable() {
            @Override
            public void run() {
                // Re-agreeing takes the same close-then-proceed route as the main agree button.
                closeDialog();
                checkAndProceed();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (rejectCallback != null) {
                    rejectCallback.run();
                }
                // The reject callback runs before dismiss, so it still sees this dialog as
                // showing.
                dismiss();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupTexts() {
        TextView tvDesc = findViewById(R.id.tv_desc);
        // The returned name is discarded here; buildPrivacyText looks it up again itself.
        AppUtils.getAppName(getContext().getPackageName());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        TextView tvDetail = findViewById(R.id.tv_detail);
        // The second argument is the colour for both links and must be a string Color.parseColor
        // accepts, or drawing the links throws IllegalArgumentException.
        CharSequence detailText = buildPrivacyText(tvDetail, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tvDetail.setText(detailText);
        tvDesc.setText(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private void proceedDelayed() {
        // Fixed 1000 ms delay; runAgreeCallback re-checks for a null callback when it fires.
        ThreadHelper.postDelayed(() -> runAgreeCallback(), 1000L);
    }

    /**
     * Assembles the detail text in order: a sentence containing the app name, an optional company
     * sentence, an optional stored MMKV string on its own line, then fixed text around two
     * tappable links.
     */
    private CharSequence buildPrivacyText(TextView tvDetail, String color) {
        String appName = AppUtils.getAppName(getContext().getPackageName());
        String mmkvValue = MmkvProvider.getInstance().getMmkv(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})).decodeString(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
        final SpannableStringBuilder sb = SpanUtils.with(null)
                .append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + appName + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .create();
        // The company sentence is added only for a non-empty config value; its format string
        // receives the app name first and the company name second.
        if (!TextUtils.isEmpty(com.syvetor.gzsyhsdk.core.SdkFacade.getConfig().companyName)) {
            sb.append(String.format(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), appName, com.syvetor.gzsyhsdk.core.SdkFacade.getConfig().companyName));
        }
        // A missing or empty stored value adds nothing, not even the trailing newline.
        if (!TextUtils.isEmpty(mmkvValue)) {
            sb.append(mmkvValue).append("\n");
        }
        sb.append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        CharSequence last = SpanUtils.with(tvDetail)
                .append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // The first link reports through StartupReporter.reportLaunch, the second
                        // through reportLaunchAgain; neither closes the dialog.
                        StartupReporter.reportLaunch(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the default link colour on every redraw, so both links use the
                        // colour passed in.
                        ds.setColor(Color.parseColor(color));
                    }
                })
                .create();
        // SpannableStringBuilder.append keeps the click span of the appended text, so the links
        // stay tappable in the returned builder.
        sb.append(last).append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        CharSequence last1 = SpanUtils.with(tvDetail)
                .append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        StartupReporter.reportLaunchAgain(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(color));
                    }
                })
                .create();
        sb.append(last1).append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        sb.append(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sb;
    }

    @SuppressLint("")
    @Override
    protected void initView() {
        // Back presses and outside taps cannot close the dialog; only the two buttons lead out.
        setCancelable(false);
        // Texts are set before the listeners are attached.
        setupTexts();

        findViewById(R.id.agree).setOnClickListener(view -> onAgreeClick(view));
        findViewById(R.id.disagree).setOnClickListener(view -> onDisagreeClick(view));
    }


    public void showWithCallbacks(Runnable agree, Runnable reject) {
        this.agreeCallback = agree;
        this.rejectCallback = reject;
        // The callbacks are stored before show, so any button press already finds them set.
        show();
        // Applied after show because the window's status bar is adjusted only once the dialog is
        // displayed; false turns light mode off.
        BarUtils.setStatusBarLightMode(getWindow(), false);
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide the ids agree, disagree, tv_title, tv_desc and tv_detail that
        // initView and setupTexts look up.
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_layout;
    }
}
