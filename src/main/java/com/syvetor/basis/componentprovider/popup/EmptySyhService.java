/*
 * Answers the ad service interface with inert results. State queries return false, null, zero,
 * empty text or an empty list, while setup, lifecycle and registration methods do nothing. Every
 * loader returns a NoAdPopup, and its load, preload, onCreate and showWithHost each report
 * onAdFailed to the request's listener, so callers get a failure and are not left waiting. Show
 * methods and the consent check answer their listener at once on the calling thread: an
 * interstitial gets false, a splash gets onFinish and consent gets false.
 */
package com.syvetor.basis.componentprovider.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener;
import com.syvetor.basis.componentprovider.popup.listener.BooleanListener;
import com.syvetor.basis.componentprovider.popup.listener.ResultCallback;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdParams;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig;
import com.syvetor.basis.componentprovider.syh.bean.SdkState;
import com.syvetor.basis.componentprovider.syh.bean.ValidCache;
import com.syvetor.basis.componentprovider.web.WebBridge;
import com.syvetor.debugtool.model.DebugModel;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The ad service used when the routed one cannot be found: it has no ads. */
public class EmptySyhService implements IGZSyhService {
    public void init(Context context) {}
    public void recordEvent(String event) {}
    public void registerCallback(Context context, ResultCallback callback) {}
    public void preloadAd(Activity activity) {}
    public void initSdk(Application application, SdkConfig config) {}
    public void initAsync(Application application, SdkConfig config) {}
    public void prepare(Context context) {}
    public void release() {}
    /**
     * Returns null, as getParams does, so callers must handle a missing state and missing params.
     */
    public SdkState getConfig() { return null; }
    public AdParams getParams() { return null; }
    /**
     * The JSON data is not read and the activity only serves as a context, so the result is a
     * NoAdPopup built around the listener with a null placement.
     */
    public BasePopup createBannerView(Activity activity, JSONObject data, AdListener listener) { return loadRewardAd(activity, null, listener); }
    /**
     * Wraps the caller's own request, so its listener, if one is set, receives the failure.
     */
    public BasePopup loadAd(AdRequest request) { return new NoAdPopup(request); }
    /**
     * Builds a fresh AdRequest that holds only the listener; the placement is not stored, so the
     * popup fails the same way for any id.
     */
    public BasePopup loadRewardAd(Context context, String placement, AdListener listener) { AdRequest r = new AdRequest(); r.setListener(listener); return new NoAdPopup(r); }
    /**
     * The container is not touched and nothing is added to it.
     */
    public BasePopup loadNativeAd(Context context, String placement, ViewGroup container, AdListener listener) { return loadRewardAd(context, placement, listener); }
    /**
     * Replaces the request's listener before wrapping it, so the request must not be null, and a
     * listener it held before no longer hears the failure.
     */
    public BasePopup resumeAdWith(AdRequest request, AdListener listener) { request.setListener(listener); return new NoAdPopup(request); }
    public void bindAdView(Activity activity, JSONObject data, BasePopup popup) {}
    /**
     * Answers false synchronously; the listener must not be null.
     */
    public void showInterstitial(Activity activity, BooleanListener listener) { listener.onResult(false); }
    /**
     * Ends the splash at once through onFinish, so the caller moves on without waiting.
     */
    public void showSplashAd(Activity activity, AdStateListener listener) { listener.onFinish(); }
    public void pauseAd(Activity activity) {}
    public void resumeAd(Activity activity) {}
    public WebBridge getWebBridge() { return null; }
    public DebugModel getDebugModel() { return null; }
    /**
     * Collections.emptyList is immutable, so a caller that wants to add entries must copy it
     * first.
     */
    public List<ValidCache> getValidCaches(String key, int type) { return Collections.emptyList(); }
    public void setUserId(String userId) {}
    public String getUserId() { return ""; }
    public void loadConfig(Context context) {}
    public boolean isEnabled() { return false; }
    public boolean isReady() { return false; }
    public boolean isLoaded() { return false; }
    public boolean isInitialized() { return false; }
    public void setDebug(Application application, boolean enabled) {}
    public void setLogEnabled(boolean enabled) {}
    /**
     * Every key counts as blocked, which is the opposite of the false answers the other checks
     * give.
     */
    public boolean isBlocked(String key) { return true; }
    public String getSdkVersion() { return ""; }
    public int getVersionCode() { return 0; }
    public String getChannel() { return ""; }
    public int getCode(String key) { return 0; }
    public int getStatus(String key) { return 0; }
    public void setConsentCallback(Callback<Boolean> callback) {}
    /**
     * Reports consent as not given, synchronously; the callback must not be null.
     */
    public void checkConsent(Callback<Boolean> callback) { callback.onResult(false); }
    public void setPrivacyCallback(Callback<Boolean> callback) {}
    public void setLoginCallback(Callback<Boolean> callback) {}
    public void requestPermission(Context context, Function0<Unit> onGranted) {}
    public void onLoadFinished(boolean newRequest, boolean success) {}

    /** A popup that never has an ad: every load or show ends in a failure. */
    private static class NoAdPopup extends BasePopup {
        NoAdPopup(AdRequest host) { super(host); }
        /**
         * Reads the listener from the popup's host and reports an empty failure message; when the
         * request has no listener, nothing happens.
         */
        private void fail() { if (getHost().getListener() != null) getHost().getListener().onAdFailed(""); }
        /**
         * A plain show reports no failure and does nothing, unlike showWithHost.
         */
        public void show() {}
        public void preload() { fail(); }
        public void destroy() {}
        public AdInfo2 getConfig() { return null; }
        public void onPause() {}
        public void onResume(Activity activity) {}
        public void onCreate(Activity activity) { fail(); }
        public void load() { fail(); }
        /**
         * Hands the callback a null result at once.
         */
        public void requestData(Callback<JSONObject> callback) { callback.onResult(null); }
        /**
         * The host argument is not read; the failure goes to the listener of the host that getHost
         * returns.
         */
        public void showWithHost(Activity activity, AdRequest host) { fail(); }
        public boolean isReady() { return false; }
        public void onRefresh() {}
        public void release() {}
    }
}
