/*
 * Exposes methods that page JavaScript can call through a DSBridge DWebView. onCreate stores the
 * WebView, and each bridge method uses its context to find the hosting Activity. Bridge calls act
 * only when that Activity is found. One call delegates privacy-agreement handling to the app
 * provider from ComponentManager. The other stores a logout state through LogoutManager.
 */
package com.syvetor.gzsyhsdk.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.web.WebBackHandler;
import com.syvetor.basis.componentprovider.web.WebBridge;
import com.syvetor.gzsyhsdk.logout.manager.LogoutManager;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Keeping the class preserves the bridge methods under their names, which JavaScript uses to look
 * them up at runtime.
 */
@Keep
public class GzSyhWebInterface implements WebBridge {

    private DWebView dWebView;
    private WebBackHandler mInjectJSContainer;

    /**
     * Must run before any bridge call, since both JavaScript methods dereference dWebView.
     */
    @Override
    public void onCreate(DWebView dWebView, WebBackHandler injectJSContainer) {
        this.dWebView = dWebView;
        mInjectJSContainer=injectJSContainer;
    }

    /**
     * Clears nothing, so the stored WebView and handler stay referenced after destroy.
     */
    @Override
    public void onDestroy(DWebView webView) {

    }

    /**
     * 授权隐私协议
     */
    @JavascriptInterface
    public void backPrivacyAgreementAuthorize(JSONObject jsonObject) {
        // Returns null when the WebView context does not lead to an Activity, and the request is
        // then skipped.
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            ComponentManager.Companion.getInstance().getAppProvider().handlePrivacyAgreementAuthorize(activity);
        }
    }

    /**
     * 明确注销功能
     */
    @JavascriptInterface
    public void sureLogoutAccount(JSONObject jsonObject) {
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            // The Activity is only a guard here; the state is saved with two true flags and the
            // current time in milliseconds.
            LogoutManager.getInstance().saveLogoutState(true,true,System.currentTimeMillis());
        }
    }
}
