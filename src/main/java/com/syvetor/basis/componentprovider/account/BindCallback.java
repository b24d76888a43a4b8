/*
 * Result of a bind request: the bind info on success, or a message on failure.
 */
package com.syvetor.basis.componentprovider.account;

public interface BindCallback {
    void onSuccess(UserBindInfoBean bindInfo);

    void onFailure(String message);
}
