package com.syvetor.account.login.provider;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public interface LoginProvider {
    /**
     * 微信登录
     *
     * @param from       来源页名称
     * @param context     从哪个activity中启动
     * @param loginCallback    登录回调
     */
    void login(String from, Context context, LoginCallback loginCallback);

}
