package com.syvetor.basis.pay.wxpay;

import android.util.Pair;

/**
 * 微信支付结果: first 为 PayResultEvent.ResultCode, second 为说明.
 */
public interface PayCallback {
    void onResult(Pair<Integer, String> result);
}
