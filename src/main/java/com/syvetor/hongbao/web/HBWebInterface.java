/*
 * Web bridge that stores the DWebView and back handler passed in at creation. It does nothing on
 * destroy, so both references stay held.
 */
package com.syvetor.hongbao.web;

import androidx.annotation.Keep;

import com.syvetor.basis.componentprovider.web.WebBackHandler;
import com.syvetor.basis.componentprovider.web.WebBridge;

import wendu.dsbridge.DWebView;

@Keep
public class HBWebInterface implements WebBridge {
    private WebBackHandler injectJSContainer;
    private DWebView dWebView;

    @Override
    public void onCreate(DWebView dwebview, WebBackHandler injectJSContainer) {
        this.dWebView = dwebview;
        this.injectJSContainer = injectJSContainer;
    }

    @Override
    public void onDestroy(DWebView dwebview) {

    }


}
