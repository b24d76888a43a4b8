/*
 * ARouter provider that creates WebBridges, is told about user id changes and delivers a page URL
 * through a callback.
 */
package com.syvetor.basis.componentprovider.web;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.callback.Callback;

public interface IWebBusinessService extends IProvider {
    WebBridge createWebInterface();

    void onUserIdChanged(String oldUserId);

    void requestPageUrl(Callback<String> callback);
}
