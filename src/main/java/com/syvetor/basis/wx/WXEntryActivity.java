/*
 * A WeChat callback activity that passes SDK responses to the Umeng base handler. For one
 * business-view type, it also hands a parsed payment result to WxPayManager's callback and brings
 * the app back to the front. Responses that OrientationFixer reports as successful are delivered
 * after a one-second delay; all others are delivered at once.
 */
package com.syvetor.basis.wx;

import android.os.Bundle;
import android.util.Pair;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.compat.OrientationFixer;
import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.wxpay.WxPayUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public abstract class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Points at the most recently created instance; finish on any instance clears it.
     */
    public static WXEntryActivity instance;
    /**
     * Wall-clock milliseconds of the last matching business-view response; zero until one arrives.
     */
    public static long lastResponseTime;

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        OrientationFixer.applyOrientationFix(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResp(final BaseResp resp) {
        if (OrientationFixer.isSuccessResp(resp)) {
            // The delayed path goes through dispatchResp, where any exception is discarded instead
            // of reaching the posting thread.
            ThreadHelper.postDelayed(() -> dispatchResp(resp), 1000L);
        } else {
            super.onResp(resp);
            this.handleBusinessResp(resp);
        }

    }

    private void dispatchResp(BaseResp resp) {
        try {
            super.onResp(resp);
            this.handleBusinessResp(resp);
        } catch (Exception e) {
        }

    }

    private void handleBusinessResp(BaseResp resp) {
        if (resp instanceof WXOpenBusinessView.Resp) {
            WXOpenBusinessView.Resp openResp = (WXOpenBusinessView.Resp) resp;
            // Only this one business type updates the timestamp, reports to the pay callback and
            // relaunches the app.
            if (openResp.businessType.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                lastResponseTime = System.currentTimeMillis();
                if (WxPayManager.getInstance().getCallback() != null) {
                    Pair<Integer, String> pair = WxPayUtils.parseBusinessViewResp(openResp);
                    WxPayManager.getInstance().getCallback().onResult(pair);
                    // Cleared after one delivery, so a later response cannot reach the same
                    // callback twice.
                    WxPayManager.getInstance().setCallback(null);
                }

                ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName());
            }
        }

    }


}
