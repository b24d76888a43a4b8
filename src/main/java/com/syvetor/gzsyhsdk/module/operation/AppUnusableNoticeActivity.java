/*
 * Shows a blocking notice that the app can no longer be used, with a title and HTML detail read
 * from the AppUsableChecker singleton, and offers only an exit button. start() can be called from
 * any thread and context. onCreate fills the views, back presses are ignored, and onDestroy clears
 * the checker's showing flag.
 */
package com.syvetor.gzsyhsdk.module.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.widget.textview.FakeBoldTextView;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.app.usable.AppUsableChecker;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AppUnusableNoticeActivity extends BaseActivity {
    private String operationTitle;
    private String operationDetail;

    /**
     * The launch is posted to the UI thread, and FLAG_ACTIVITY_NEW_TASK lets startActivity work
     * when the context is not an Activity.
     */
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
            // The exit button finishes every activity ActivityUtils tracks, and it is the only way
            // out since back is swallowed.
            ActivityUtils.finishAllActivities();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Title and detail are read once, when the screen is created.
        operationTitle = AppUsableChecker.getInstance().getOperationTitle();
        operationDetail = AppUsableChecker.getInstance().getOperationDetail();
        ((FakeBoldTextView) findViewById(R.id.operation_title)).setText(operationTitle);
        WebView operationDetailView = findViewById(R.id.operation_detail);
        String htmlBodyText = operationDetail;
        // MIME type and encoding are decrypted at runtime and used by both load calls below.
        String mimeType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String encoding = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 调用 loadDataWithBaseURL 方法加载详情内容
        JSHookAop.loadDataWithBaseURL(operationDetailView, null, htmlBodyText, mimeType, encoding, null);

        // The detail HTML is loaded into the WebView directly as well as through the JSHookAop
        // call above, with no base or history URL.
        operationDetailView.loadDataWithBaseURL(null, operationDetail, mimeType, encoding, null);
    }

    /**
     * An empty body means back presses never dismiss the notice.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {

        // Resets the flag on AppUsableChecker that marks this notice as showing.
        AppUsableChecker.getInstance().setNoticeShowing(false);
        super.onDestroy();
    }
}
