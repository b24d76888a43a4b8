/*
 * Result of fetching user info: the info on success, or a message on failure.
 */
package com.syvetor.basis.componentprovider.account;

public interface LoginCallback2 {
    void onSuccess(UserInfo userInfo);

    void onFailure(String message);
}
