package com.syvetor.account.login.provider;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthCallback;

public interface AlipayLoginProvider {

    /**
     * 支付宝登录
     *
     * @param context     从哪个activity中启动
     * @param callback    登录回调
     */
    public void loginAlipay(Context context,AlipayAuthCallback callback);

    /**
     * 退出支付宝登录
     *
     * @param context     从哪个activity中启动
     * @param callback    登录回调
     */
    public void logoutAlipay(Context context,AlipayAuthCallback callback);

}
