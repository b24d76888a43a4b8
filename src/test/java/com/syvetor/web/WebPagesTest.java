/*
 * Sets up a BaseWebView on the home screen through WebViewUtils and checks its settings. It then
 * runs the web bridge through create, a script call and destroy, and checks that a tip dialog
 * closes after its duration.
 */
package com.syvetor.web;

import android.app.Activity;
import android.webkit.WebSettings;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.web.WebBridge;
import com.syvetor.main.MainActivity;
import com.syvetor.web.bridge.WebViewUtils;
import com.syvetor.web.view.BaseWebView;
import com.syvetor.web.view.webdialog.Dialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webViewIsSetUpWithItsBridgeAndTheTipDialogClosesItself() {
        // A real Activity supplies the context that both the web view and the dialog need.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        WebViewUtils.configureWebView(activity, webView, false);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // a secure page loads no plain-HTTP content beside the bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebBridge bridge = ComponentManager.Companion.getInstance().getWebService().createWebInterface();
        // The bridge is attached before the script runs and detached before the web view is
        // destroyed.
        bridge.onCreate(webView, enable -> { });
        WebViewUtils.evaluateScript(webView, "1+1");
        bridge.onDestroy(webView);
        WebViewUtils.destroyWebView(webView);

        Dialog2.Config config = new Dialog2.Config();
        // The duration is in milliseconds: 1000 ms matches the one second of looper time idled
        // below, after which the dialog is expected to be closed.
        config.duration = 1000;
        config.tip = "tip";
        Dialog2 dialog = new Dialog2(activity);
        dialog.show(config);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
