/*
 * Sets up DWebView instances, keeps a weak registry of set-up views so one setting can later be
 * pushed to all of them, and wraps script evaluation, external-URL routing, search-URL building
 * and POST submission. configureWebView applies a broad settings profile, registers the view in
 * the shared webViewRefs list and attaches analytics. setupWebViewWithCallback applies a narrower
 * profile, with file access, database and geolocation off, and forwards page events to a
 * WebViewCallback without registering the view. The registry is guarded by the class monitor, and
 * setBlockNetworkImageAll reaches only views that went through registerWebView. The script helpers
 * all pass through evaluateJs, which puts a fixed prefix in front of the given text.
 */
package com.syvetor.web.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.device.DeviceUtils;
import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Web加载工具类
 */

public class WebViewUtils
{
    /**
     * Fallback that buildSearchUrl returns when encoding throws; it is computed once, when the
     * class is loaded.
     */
    public static final String DEFAULT_VALUE = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Created lazily on the first registration, so it is null until then. Weak references let
     * registered views be garbage-collected. Cleared entries are pruned whenever registerWebView
     * or setBlockNetworkImageAll walks the list. Every access happens inside synchronized
     * (WebViewUtils.class).
     */
    private static ArrayList<WeakReference<DWebView>> webViewRefs;

    /**
     * 初始化webView
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static  void configureWebView(Context context, DWebView dwebView, boolean webviewDebug) {
        if (dwebView == null) {
            return;
        }
        // setWebContentsDebuggingEnabled is static, so the flag applies to every WebView in the
        // process, and the value from the latest call wins.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(webviewDebug);
        }
        WebSettings webSettings = dwebView.getSettings();
        // When no settings object is returned, nothing below runs, including registration and
        // analytics attachment.
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // File and content access are allowed here, whereas setupWebViewWithCallback turns file
        // access off.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // file URLs keep their own origin
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        // Context.getDir returns an app-private directory, creating it if absent; context must be
        // non-null even though only dwebView was checked.
        String appCachePath = context.getDir(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCachePath);
        webSettings.setGeolocationEnabled(true);
        // This is what makes the view reachable by setBlockNetworkImageAll. registerWebView skips
        // duplicates, so configuring the same view twice keeps a single entry.
        registerWebView(dwebView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeJsInterfaces(dwebView);

        AnalyticsTracker.attachWebView(dwebView);

        // The user-agent string is read after the settings are applied and is stored through
        // DeviceUtils for use elsewhere.
        DeviceUtils.setUserAgent(webSettings.getUserAgentString());
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebViewWithCallback(DWebView dwebView, boolean webviewDebug, WebViewCallback callback) {
        if (dwebView == null) {
            return;
        }
        dwebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(webviewDebug);
        }
        WebSettings webSettings = dwebView.getSettings();
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setGeolocationEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeJsInterfaces(dwebView);

        DeviceUtils.setUserAgent(webSettings.getUserAgentString());
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Replaces any WebViewClient set earlier on this view; with a null callback, both methods
        // behave as the default client.
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // The callback runs before the superclass handler.
                if (callback != null) {
                    callback.onPageFinished2(webView, s);
                }
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (callback != null) {
                    // Only a true result from the callback stops the load; false falls through to
                    // the default WebViewClient decision.
                    if (callback.shouldOverrideUrlLoading2(webView, s)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

    }

    /**
     * 注册WebView,用于处理需要操作所有创建的WebView
     */
    public static void registerWebView(DWebView dwebview) {
        if (dwebview == null) {
            return;
        }
        synchronized (WebViewUtils.class) {
            if (webViewRefs == null) {
                webViewRefs = new ArrayList<>();
            }
            // Dead entries are collected here and removed after the loop, since removing inside
            // the for-each would throw ConcurrentModificationException. Example: the list holds
            // [A, cleared, B] and C is registered; the cleared reference is dropped and C is
            // appended, giving [A, B, C].
            ArrayList<WeakReference<DWebView>> deleteRefs = new ArrayList<>();
            for (WeakReference<DWebView> ref : webViewRefs) {
                if (ref == null) {
                    deleteRefs.add(ref);
                } else if (ref.get() == null) {
                    deleteRefs.add(ref);
                } else if (ref.get() == dwebview) {
                    // Returning here skips pruning, so cleared entries seen before the match
                    // remain until a later pass.
                    return;
                }
            }
            webViewRefs.removeAll(deleteRefs);
            webViewRefs.add(new WeakReference<DWebView>(dwebview));
        }
    }

    /**
     * Calls setBlockNetworkImage with the flag on every live registered view and prunes cleared
     * references along the way. Before any registration the list is null and nothing happens.
     */
    public static void setBlockNetworkImageAll(boolean BlockNetworkImage) {
        synchronized (WebViewUtils.class) {
            if (webViewRefs == null) {
                return;
            }
            ArrayList<WeakReference<DWebView>> deleteRefs = new ArrayList<>();
            for (WeakReference<DWebView> ref : webViewRefs) {
                if (ref == null) {
                    deleteRefs.add(ref);
                    continue;
                }
                DWebView dwebView = ref.get();
                if (dwebView == null) {
                    deleteRefs.add(ref);
                    continue;
                }
                WebSettings webSettings = dwebView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(BlockNetworkImage);
                }
            }
            webViewRefs.removeAll(deleteRefs);
        }
    }

    public static void injectScript(DWebView dwebView) {
        // injectScript, injectDefaultScript and injectSecondaryScript each hand a different fixed
        // script name to evaluateJs.
        evaluateJs(dwebView, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 打开三方应用，用于不能处理的url的启动
     */
    public static boolean openExternalUrl(Context context, String url) {
        // url must be non-null, because startsWith runs before the null check in isIgnoredScheme.
        // The first two prefix branches are empty, so those URLs drop to the suffix check below.
        // Ignored schemes return true without any action. Any other URL is launched as an Intent,
        // and true is returned even if startActivity throws.
        if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {

        } else if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {

        } else if (isIgnoredScheme(url)) {
            return true;
        } else {
            try {
                Intent intent = new Intent(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        // Reached only by URLs matching one of the first two prefixes. When the URL also has the
        // fixed suffix, it is launched as an Intent and true is returned. Otherwise, or if the
        // launch throws, the result is false and the caller can let the WebView load it.
        if (url.endsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            try {
                Intent intent = new Intent(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns true for null or for a URL starting with any of four fixed prefixes; openExternalUrl
     * treats true as handled.
     */
    private static boolean isIgnoredScheme(String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (url.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }


    /**
     * From API 19 the prefixed string goes to evaluateJavascript with no result callback. Below
     * that it is loaded as a URL, first through JSHookAop.loadUrl and then through
     * webView.loadUrl. webView must be non-null.
     */
    private static void evaluateJs(DWebView webView, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + name, null);
        } else {
            String js = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + name;
            JSHookAop.loadUrl(webView,js);
            webView.loadUrl(js);
        }
    }

    /**
     * The view is detached from its parent and its children are removed before destroy, which must
     * come last because the view is unusable afterwards.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ViewGroup viewParent = (ViewGroup) webView.getParent();
            if (viewParent != null) {
                viewParent.removeView(webView);
            }
        }
        webView.removeAllViews();
        webView.destroy();
    }

    public static void removeJsInterfaces(WebView webView) {
        // Acts only below API 17, where it removes three named JavaScript interfaces; on later
        // versions it does nothing.
        if (webView != null && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 通过URL获取SearchUrl
     */
    public static String buildSearchUrl(@NonNull String url) {
        // The result is a fixed prefix followed by url, URL-encoded with a fixed charset name; if
        // that charset is unsupported, DEFAULT_VALUE is returned instead.
        String result = DEFAULT_VALUE;
        try {
            result = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + URLEncoder.encode(url, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean goBackIfPossible(WebView webView) {
        // webView must be non-null. The method returns true after stepping back in history and
        // false when there is no history, leaving the page unchanged so the caller can close the
        // screen instead.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static void injectDefaultScript(DWebView dwebView) {
        evaluateJs(dwebView, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static void injectSecondaryScript(DWebView dwebView) {
        evaluateJs(dwebView, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static void toggleScript(DWebView dwebView, boolean open) {
        // open selects which of two fixed script names is evaluated.
        evaluateJs(dwebView, open
                ? com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Climbs the superclass chain recursively and returns View.class once reached; the argument
     * must be View or one of its subclasses.
     */
    private static Class<?> findViewSuperclass(Class<?> cls) {
        if (cls == View.class) {
            return cls;
        }
        Class<?> superclass = cls.getSuperclass();
        if (superclass == View.class) {
            return superclass;
        }
        return findViewSuperclass(superclass);
    }

    /**
     * 判断是否是网址，否则进行搜索
     */
    public static String resolveUrlOrSearch(@NonNull String searchWord) {
        // Input starting with one fixed prefix gets a second fixed prefix put in front of it
        // before matching.
        if (searchWord.startsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            searchWord = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + searchWord;
        }
        // Input that matches is returned untrimmed; anything else becomes a search URL through
        // buildSearchUrl.
        if (matchesUrl(searchWord)) {
            return searchWord;
        }
        return buildSearchUrl(searchWord);
    }

    public static boolean matchesUrl(String searchWord) {
        // The pattern is compiled again on every call, and matches() requires the whole trimmed
        // input to fit the pattern, not just a substring.
        Pattern pattern = Pattern.compile(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}).trim());
        Matcher matcher = pattern.matcher(searchWord.trim());
        return matcher.matches();
    }

    /**
     * 用于检查是否是特殊地址
     *
     * @param url 地址
     * @return 是否是特殊地址
     */
    public static boolean isSpecialUrl(String url) {
        // True only for a non-null URL containing either of two fixed markers.
        return url != null && (url.contains(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || url.contains(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }


    /**
     * 执行脚本
     *
     * @param jsString
     */
    public static void evaluateScript(BaseWebView webView, String jsString) {
        try {
            // Null, empty and whitespace-only scripts are skipped, and any exception from
            // evaluation is printed and swallowed.
            if (webView == null || jsString == null) {
                return;
            }
            if (TextUtils.isEmpty(jsString.trim())) {
                return;
            }
            webView.evaluateJavascript(jsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postJsonData(WebView webview, String url, JSONObject reqContent) {
        // The body holds two fields set to 0 and a third holding reqContent. It is serialized to
        // UTF-8 bytes and posted to url through JSHookAop.postUrl and then webview.postUrl. If a
        // put throws, the partly filled object is still posted.
        JSONObject params = new JSONObject();
        try {
            params.put(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            params.put(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            params.put(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reqContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] postData = params.toString().getBytes(StandardCharsets.UTF_8);
        JSHookAop.postUrl(webview, url, postData);
        webview.postUrl(url, postData);

    }

    /**
     * 定义一个接口用于实现WebView的一些回调方法。
     */
    public interface WebViewCallback {

        /**
         * 当WebView加载页面完成时调用此方法。
         *
         * @param s
         */
        void onPageFinished2(WebView webView, String s);

        /**
         * 当WebView准备加载新的URL时调用此方法。
         *
         * @param webView WebView实例
         * @param s       新的URL
         * @return 如果返回true，则WebView不加载新的URL；如果返回false，则WebView将加载新的URL。
         */
        boolean shouldOverrideUrlLoading2(WebView webView, String s);
    }
}
