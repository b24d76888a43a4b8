/*
 * Login callback whose style enum has the single value WEIXIN, which is passed to onLogin.
 */
package com.syvetor.basis.componentprovider.account.other;

public interface LoginCallback {
    enum LOGIN_STYLE {
        WEIXIN
    }

    void onLogin(LOGIN_STYLE style);

    void onError();
}
