package com.syvetor.basis.wxpay;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.syvetor.vipgift.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// the WeChat SDK's classes carry no stack map frames: let Robolectric rewrite them so the JVM host can load them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
@RunWith(RobolectricTestRunner.class)
public class WxPayTest {

    @Test
    public void payRequestsAndWeChatsAnswerReachThePayCallback() {
        List<Pair<Integer, String>> results = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }

        // WeChat is not installed on this host: both requests answer at once
        WxPayUtils.startPay(entry, new WxPayOrder(), results::add);
        OpenBusinessParams params = new OpenBusinessParams();
        params.orderId = "order";
        params.merchantId = "merchant";
        WxPayUtils.openBusinessView(params, results::add);
        assertEquals(2, results.size());
        assertEquals(PayResultEvent.ResultCode.UNKNOWN, (int) results.get(0).first);

        // WeChat's answer to the business view, as its entry Activity gets it
        WxPayManager.getInstance().setCallback(results::add);
        WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
        resp.businessType = "";
        resp.extMsg = "{}";
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, results.size());
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aFailedAnswerIsHandedOnAtOnceAndOnlyOnce() {
        List<Pair<Integer, String>> results = new ArrayList<>();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WxPayManager.getInstance().setCallback(results::add);
        WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
        resp.businessType = "";
        resp.extMsg = "cancelled";
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        entry.onResp(resp);
        // no wait for a failed answer; a message that is not JSON is an unknown result carrying the message
        assertEquals(Collections.singletonList(Pair.create(PayResultEvent.ResultCode.UNKNOWN, "cancelled")), results);
    }
}
