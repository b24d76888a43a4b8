/*
 * Shows the account-logout hint screen, started through a background step that first runs any
 * LogoutTask class named in the SDK config. The screen reads a stored flag and a timestamp from
 * MMKV and shows either the "logging out" panel or the "logged out" panel. The config flag
 * logoutConfigEnabled chooses which set of texts both panels use. Cancelling asks the account
 * provider to cancel the logout and, on success, clears the saved state and reports true through
 * LogoutManager. Exiting reports false and closes every activity.
 */
package com.syvetor.gzsyhsdk.module.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TextStyler;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.logout.manager.LogoutManager;
import com.syvetor.gzsyhsdk.util.SafeDateFormatter;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * 用户注销账号后，以及注销中的提示页面
 */
public class LogoutTipActivity extends BaseActivity {

    /**
     * Only one of these is visible at a time: initView shows the logging-out or the logged-out
     * panel, and the cancel buttons swap the logging-out panel with the confirm panel.
     */
    private View mLogoutingView;
    private View mLogoutedView;
    private View mCancelConfirmView;

    /**
     * The whole sequence runs on the TaskExecutor thread in order, so the activity opens only
     * after logoutOperating and any configured task have returned.
     */
    public static void start(Context context) {
        TaskExecutor.getInstance().execute(() -> {
            // 先走通用流程
            logoutOperating(context);

            // 再处理差异
            try {
                // logoutPage must name a class that implements LogoutTask and has a no-argument
                // constructor, because newInstance and the cast need both. A null value skips this
                // step.
                Class taskClz = SdkFacade.getConfig().logoutPage;
                if (taskClz != null) {
                    LogoutTask task = (LogoutTask) taskClz.newInstance();
                    task.run();
                }
            } catch (Exception e) {
                String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = e.getMessage();

            }

            Intent intent = new Intent(context, LogoutTipActivity.class);
            // This flag is needed because the Context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * Runs on the executor thread before the configured task, so any work put here happens ahead
     * of it.
     */
    public static void logoutOperating(Context context) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up in initView, or the calls on those views will
        // fail.
        setContentView(R.layout.gz_syh_sdk_activity_logout_hint_sceneadsdk);
        initView();

    }

    @Override
    public void onBackPressed() {// 不允许返回
    }

    private void initView() {
        mLogoutingView = findViewById(R.id.view_logouting);
        mLogoutedView = findViewById(R.id.view_logouted);
        mCancelConfirmView = findViewById(R.id.view_cancel_confirm);

        TextView tvLogoutingTitle = findViewById(R.id.tv_logouting_title);
        TextView tvLogoutedTitle = findViewById(R.id.tv_logouted_title);

        // This flag chooses the texts for the titles, the cancel button and the descriptions. Only
        // the false branch fills tv_cancel_desc.
        boolean configLogout = SdkFacade.getConfig().logoutConfigEnabled;
        if (configLogout) {
            tvLogoutingTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            tvLogoutedTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            tvLogoutingTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            tvLogoutedTitle.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            TextView tvCancelDesc = findViewById(R.id.tv_cancel_desc);
            tvCancelDesc.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            TextStyler.applyStyle(tvCancelDesc);
        }

        TextStyler.applyStyle(tvLogoutingTitle);
        TextStyler.applyStyle(tvLogoutedTitle);
        TextStyler.applyStyle((TextView) findViewById(R.id.tv_cancel_confirm_title));

        findViewById(R.id.btn_logouting_exit).setOnClickListener(v -> {
            exit();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView btnCancel = findViewById(R.id.btn_logouting_cancel);
        if (configLogout) {
            btnCancel.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            btnCancel.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        btnCancel.setOnClickListener(v -> {
            // This button does not cancel yet. It only replaces the logging-out panel with a
            // confirmation panel. INVISIBLE keeps the hidden panel's layout space.
            mLogoutingView.setVisibility(View.INVISIBLE);
            mCancelConfirmView.setVisibility(View.VISIBLE);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_cancel_cancel).setOnClickListener(v -> {
            // Going back from the confirmation panel brings the logging-out panel back.
            mLogoutingView.setVisibility(View.VISIBLE);
            mCancelConfirmView.setVisibility(View.INVISIBLE);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_cancel_ok).setOnClickListener(v -> {
            // Only this confirm button starts the network cancel request.
            cancelLogout();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_logouted_exit).setOnClickListener(v -> {
            exit();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 从 MMKV 读取注销状态与操作时间
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // If the keys are missing, the values are false and 0, so an empty store shows the
        // logged-out panel with the time formatted from epoch millisecond 0.
        boolean logouting = mmkv.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        long operateTime = mmkv.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0L);
        if (logouting) {
            mLogoutingView.setVisibility(View.VISIBLE);

            // The text is built as a prefix, then the formatted operation time, then a
            // config-specific suffix, a newline and a second line.
            final StringBuffer tvLogoutingDescSb = new StringBuffer();
            tvLogoutingDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            tvLogoutingDescSb.append(SafeDateFormatter.formatMillis(operateTime, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            if (configLogout) {
                tvLogoutingDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                tvLogoutingDescSb.append("\n");
                tvLogoutingDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                tvLogoutingDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                tvLogoutingDescSb.append("\n");
                tvLogoutingDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            ((TextView) findViewById(R.id.tv_logouting_desc)).setText(tvLogoutingDescSb);
        } else {
            // The logged-out text has the same shape but only one suffix and no newline.
            mLogoutedView.setVisibility(View.VISIBLE);

            final StringBuffer tvLogoutedDescSb = new StringBuffer();
            tvLogoutedDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            tvLogoutedDescSb.append(SafeDateFormatter.formatMillis(operateTime, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            if (configLogout) {
                tvLogoutedDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                tvLogoutedDescSb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            ((TextView) findViewById(R.id.tv_logouted_desc)).setText(tvLogoutedDescSb);
        }

    }

    /**
     * 取消注销账号
     */
    private void cancelLogout() {
        // 注销取消
        AbTestManager.getInstance().onLogoutCancel();

        // On success the saved state is reset to false, false and 0, the screen closes,
        // interception is cleared and true is dispatched. On failure only a toast appears and this
        // screen stays open, so the user can try again.
        ComponentManager.Companion.getInstance().getAccountProvider().requestCancelLogout((JSONObject response) -> {
            // The state is saved before dispatchResult, so listeners reading LogoutManager see the
            // cleared state.
            LogoutManager.getInstance().saveLogoutState(false, false, 0L);
            finish();

            LogoutManager.getInstance().setIntercepted(false);

            // 通知结果
            LogoutManager.getInstance().dispatchResult(true);
        }, (VolleyError error) -> Toast.makeText(LogoutTipActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show());
    }

    /**
     * 退出
     */
    private void exit() {
        // Exit clears interception like a successful cancel but dispatches false, then finishes
        // every open activity, including this one.
        LogoutManager.getInstance().setIntercepted(false);

        LogoutManager.getInstance().dispatchResult(false);
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

}
