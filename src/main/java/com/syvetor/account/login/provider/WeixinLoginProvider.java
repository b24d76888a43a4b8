package com.syvetor.account.login.provider;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.login.WeixinLoginCallback;

public interface WeixinLoginProvider {

    /**
     * 微信登录
     *
     * @param context     从哪个activity中启动
     * @param weixinLoginCallback    登录回调
     */
    void loginWeixin(Context context,
                     WeixinLoginCallback weixinLoginCallback);


    /**
     * 退出微信登录
     *
     * @param context     从哪个activity中启动
     * @param weixinLoginCallback    登录回调
     */
     void logoutWeixin(Context context,
                      WeixinLoginCallback weixinLoginCallback);
}
