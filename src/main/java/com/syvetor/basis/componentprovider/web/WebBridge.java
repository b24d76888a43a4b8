/*
 * Hooks that a DWebView host calls on creation, with a back handler, and on destruction.
 */
package com.syvetor.basis.componentprovider.web;

import wendu.dsbridge.DWebView;

public interface WebBridge {
    void onCreate(DWebView webView, WebBackHandler backHandler);

    void onDestroy(DWebView webView);
}
