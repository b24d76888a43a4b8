/*
 * Receives the outcome of a Weixin login as success with a result bean, a cancellation, or an
 * error message, and holds an auth key constant.
 */
package com.syvetor.basis.componentprovider.account.login;

import com.syvetor.vipgift.StringDecryptor;

public interface WeixinLoginCallback {
    String AUTH_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    void onSuccess(WeixinLoginBean bean);

    void onCancel();


    void onError(String msg);

}
