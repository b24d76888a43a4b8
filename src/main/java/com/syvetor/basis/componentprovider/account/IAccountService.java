package com.syvetor.basis.componentprovider.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The user session: cached user info, ids and the account requests.
 */
public interface IAccountService {

    UserInfo getCachedUserInfo();

    void fetchUserInfo(LoginCallback2 callback);

    String getUserId();

    String getClientId();

    String getActivityChannel();

    boolean isVip();

    void logout();

    void requestCancelLogout(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
