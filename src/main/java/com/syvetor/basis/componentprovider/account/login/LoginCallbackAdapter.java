/*
 * WeixinLoginCallback with empty default methods, so subclasses override only the outcomes they
 * need.
 */
package com.syvetor.basis.componentprovider.account.login;

public abstract class LoginCallbackAdapter implements WeixinLoginCallback {
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess(WeixinLoginBean bean) {

    }
}
