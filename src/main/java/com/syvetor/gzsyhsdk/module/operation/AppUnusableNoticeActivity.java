package com.syvetor.gzsyhsdk.module.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.blankj.utilcode.util.ILL1l1L;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.widget.textview.FakeBoldTextView;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.activate.intercept.LogoutManager;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AppUnusableNoticeActivity extends BaseActivity {
    private String operationTitle;
    private String operationDetail;

    public static void start(Context context) {
        ThreadHelper.runOnUiThread(() -> {
            Intent intent = new Intent(context, AppUnusableNoticeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_app_stop_operation_layout);
        //退出应用
        findViewById(R.id.operation_exit_app).setOnClickListener(v -> {
            ILL1l1L.IiiI1();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        operationTitle = LogoutManager.getInstance().getOperationTitle();
        operationDetail = LogoutManager.getInstance().getOperationDetail();
        ((FakeBoldTextView) findViewById(R.id.operation_title)).setText(operationTitle);
        WebView operationDetailView = findViewById(R.id.operation_detail);
        String htmlBodyText = operationDetail;
        String mimeType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String encoding = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 调用 loadDataWithBaseURL 方法加载详情内容
        JSHookAop.loadDataWithBaseURL(operationDetailView, null, htmlBodyText, mimeType, encoding, null);

        operationDetailView.loadDataWithBaseURL(null, operationDetail, mimeType, encoding, null);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {

        LogoutManager.getInstance().setNoticeShowing(false);
        super.onDestroy();
    }
}
