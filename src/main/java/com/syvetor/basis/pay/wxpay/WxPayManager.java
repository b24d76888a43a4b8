/*
 * Process-wide single slot for the WeChat pay result callback. Setting a new callback replaces the
 * previous one, and setting null clears it.
 */
package com.syvetor.basis.pay.wxpay;

/**
 * 保存等待微信回调的支付结果监听.
 */
public class WxPayManager {
    private static final WxPayManager instance = new WxPayManager();
    private PayCallback callback;

    public static WxPayManager getInstance() {
        return instance;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
