// Stand-in for the GroMore test tool (not served): opens a plain full-screen placeholder page.
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdPlaceholder;

public class TTMediationTestTool {
    public interface ImageCallBack {
        void ILL1l1L(ImageView imageView, String url);
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        if (context instanceof Activity) {
            AdPlaceholder.fullScreen((Activity) context, "TTMediationTestTool", () -> { }, () -> { }, () -> { });
        }
    }
}
