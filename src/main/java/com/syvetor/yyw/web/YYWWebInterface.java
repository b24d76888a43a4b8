/*
 * Bridges a JavaScript page in a DSBridge DWebView to native features: splash ad requests and
 * preloads, page status, reward info, app launching with a fallback, battery monitoring and push
 * forwarding. onCreate must run first; it stores the web view and the container and registers with
 * EventBus, and onDestroy undoes all three and drops the battery listener. The ad and page status
 * calls act only when the container is a WebCallback, and they hop to the UI thread before using
 * it. SplashAdCallback keeps one JSONObject per request and streams it back through
 * setProgressData on each ad event.
 */
package com.syvetor.yyw.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.callback.ProgressCallback;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.web.WebBackHandler;
import com.syvetor.basis.componentprovider.web.WebBridge;
import com.syvetor.basis.appconfig.PushInfoManager;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.battery.BatteryMonitor;
import com.syvetor.yyw.keys.AdLoader;
import com.syvetor.yyw.utils.LaunchFlowHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class YYWWebInterface implements WebBridge {
    private static final String METHOD_ON_PUSH_INFO = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    /**
     * Set in onCreate and cleared in onDestroy; handlePushEvent checks it for null so that pushes
     * arriving after teardown are dropped.
     */
    private DWebView dWebView;
    /**
     * Held as the base WebBackHandler type; only a WebCallback instance can serve the ad and page
     * status calls, so any other container makes those calls do nothing.
     */
    private WebBackHandler mInjectJSContainer;

    @JavascriptInterface
    public void showSplashScreen(JSONObject obj, CompletionHandler handler) {
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + obj.toString();
        // When the container is not a WebCallback, the JS handler is never answered.
        if (mInjectJSContainer instanceof WebCallback) {
            ThreadHelper.runOnUiThread(() -> {
                // Defaults used when obj is null or lacks the keys: reordering on and an empty
                // placement.
                boolean enableReorder = true;
                String placementId = "";
                if (obj != null) {
                    enableReorder = obj.optBoolean(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), true);
                    placementId = obj.optString(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), "");
                }
                // An empty placement skips the request, and the handler then gets no reply at all.
                if (!placementId.isEmpty()) {
                    ((WebCallback) mInjectJSContainer).onRequestAd(placementId, enableReorder,
                            new SplashAdCallback(placementId, handler));
                }
            });
        }
    }

    /**
     * Hands JS a ProgressCallback that forwards each of its three methods to the DSBridge handler,
     * so the container can stream values and then finish the call.
     */
    @JavascriptInterface
    public void getOuterPageStatus(JSONObject obj, final CompletionHandler callback) {
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + obj.toString();
        if (mInjectJSContainer instanceof WebCallback) {
            ThreadHelper.runOnUiThread(() -> {
                ((WebCallback) mInjectJSContainer).onCompletionHandler(new ProgressCallback() {
                    @Override
                    public void complete(String result) {
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        String msg = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{}) + result;
                        // complete(result) ends the JS call with a value; setProgressData below
                        // may be called many times before it.
                        callback.complete(result);
                    }

                    @Override
                    public void setProgressData(String value) {
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        String msg = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{}) + value;
                        callback.setProgressData(value);
                    }

                    @Override
                    public void complete() {
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        callback.complete();
                    }
                });
            });
        }
    }

    /**
     * Passes the raw JSON object from the page to the main service; nothing is returned to JS.
     */
    @JavascriptInterface
    public void yywCoinSuccess(JSONObject object) {
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + object.toString();
        ComponentManager.Companion.getInstance().getMainService().handleRewardInfo(object);
    }

    /**
     * 启动其他应用，启动失败时跳转到对应页面
     */
    @JavascriptInterface
    public void yywLaunchMyApp(JSONObject object) {
        if (object == null) {
            return;
        }
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + object.toString();
        // The anonymous Callback is invoked at once with the result of handleScheme, so the
        // fallback runs synchronously on the bridge thread.
        new Callback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // On failure the whole payload is kept in PushInfoManager, so the screen reached
                // next can read it.
                if (!success) {
                    PushInfoManager.getInstance().setPushInfo(object.toString());
                    String optString = object.optString(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
                    // A single field of the payload chooses the fallback: a match with the
                    // decrypted constant starts the launch flow with both flags false, and
                    // anything else, including a missing field (optString gives ""), opens a fixed
                    // ARouter route.
                    if (StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}).equals(optString)) {
                        LaunchFlowHelper.INSTANCE.start(false, false);
                    } else {
                        ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{},
                                new byte[]{})).navigation();
                    }
                }
            }
        }.onResult(ComponentManager.Companion.getInstance().getMainService().handleScheme(object.toString()));
    }

    @JavascriptInterface
    public void preloadSplashScreen(JSONObject obj) {
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + obj.toString();
        // The placement defaults to "", which skips the preload.
        String placementId = obj.optString(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), "");
        // The preload uses the current top activity as its context, so nothing is loaded when no
        // activity is in front.
        Activity activity = ActivityUtils.getTopActivity();
        if (!placementId.isEmpty() && activity != null) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msgObj = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{})
                    + placementId;
            AdRequest request = new AdRequest();
            request.setPositionId(placementId);
            request.setContext(activity);
            AdLoader.preload(request, 0);
        }
    }

    /**
     * Keeps at most one battery listener per interface: a new call replaces the previous one, so
     * only the latest JS handler receives updates.
     */
    @JavascriptInterface
    public void addBatteryStateListener(JSONObject args, final CompletionHandler handler) {
        // The old listener is captured in a local before the field is overwritten, so the posted
        // UI task removes that exact instance and not the new one.
        BatteryMonitor.BatteryStateListener oldListener = mBatteryStateListener;
        mBatteryStateListener = new BatteryMonitor.BatteryStateListener() {
            @Override
            public void onBatteryStateChanged(BatteryMonitor.ReportBuilder state) {
                // Each state is serialized with fastjson and sent as progress data, so the JS
                // handler stays open and gets every change.
                handler.setProgressData(JSON.toJSONString(state));
            }
        };
        ThreadHelper.runOnUiThread(() -> {
            if (oldListener != null) {
                BatteryMonitor.getInstance().removeListener(oldListener);
            }
            // The field is read again when the task runs; if onDestroy has cleared it in the
            // meantime, nothing is registered.
            if (mBatteryStateListener != null) {
                BatteryMonitor.getInstance().addListener(mBatteryStateListener);
            }
        });
    }

    @JavascriptInterface
    public void resetBatteryTime(JSONObject args) {
        BatteryMonitor.getInstance().requestReset();
    }

    /**
     * Returns synchronously to JS the usage value accumulated by BatteryMonitor.
     */
    @JavascriptInterface
    public long getBatteryTime(JSONObject args) {
        return BatteryMonitor.getInstance().getAccumulatedUsage();
    }

    /**
     * Written on the bridge thread in addBatteryStateListener, and read and cleared in the posted
     * task and in onDestroy.
     */
    private BatteryMonitor.BatteryStateListener mBatteryStateListener;

    /**
     * Must be paired with onDestroy; EventBus rejects registering the same subscriber twice.
     */
    @Override
    public void onCreate(DWebView dWebView, WebBackHandler injectJSContainer) {
        this.dWebView = dWebView;
        mInjectJSContainer = injectJSContainer;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(DWebView dWebView) {
        // Removing the listener here stops battery callbacks from reaching a handler whose page is
        // gone.
        if (mBatteryStateListener != null) {
            BatteryMonitor.getInstance().removeListener(mBatteryStateListener);
            mBatteryStateListener = null;
        }
        this.dWebView = null;
        mInjectJSContainer = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, which evaluateJavascript on the WebView requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PushInfoManager.PushInfoEvent event) {
        if (event == null) {
            return;
        }
        String data = event.getData();
        // Null or empty data is ignored, so no script is run.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (dWebView != null) {
            try {
                // Parsing validates the payload; invalid JSON raises JSONException, which is
                // logged, and the push is dropped.
                JSONObject pushData = new JSONObject(data);

                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                String msg = StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + pushData;
                // The script is a decrypted prefix, the JSON text of the push and a decrypted
                // suffix joined into one string, so the page receives the data as a literal
                // object.
                dWebView.evaluateJavascript(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + pushData + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class, so it belongs to this interface instance. It reports every ad event by updating
     * one shared resultJson and sending it again. Fields set by an earlier event stay in later
     * sends, such as the error code written in onAdError.
     */
    public class SplashAdCallback extends AdListener {

        private String position;
        private CompletionHandler handler;
        private AdInfo2 adInfo;
        /**
         * Created once per callback, so all events for one placement build on the same object.
         */
        private final JSONObject resultJson = new JSONObject();

        public SplashAdCallback(String position, CompletionHandler handler) {
            this.position = position;
            this.handler = handler;
            try {
                // The placement is written at construction, so every report carries it; any
                // exception here is ignored.
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), position);
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdRequest() {
            super.onAdRequest();
            try {
                // Each event writes its own integer, here 1, under a decrypted key and then sends
                // the whole object.
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdError(AdErrorInfo error) {
            super.onAdError(error);
            try {
                // Besides the integer 5, the error code from AdErrorInfo is added, and later
                // events still carry it.
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 5);
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), error.getCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdTimeout() {
            super.onAdTimeout();
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdFailed(String m) {
            super.onAdFailed(m);
            try {
                resultJson.put(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        /**
         * fillAdInfo runs before sending, so ad details appear only once setAdInfo has supplied an
         * AdInfo2. setProgressData, not complete, is used so that the JS handler can keep
         * receiving events.
         */
        public void sendResult(JSONObject resultJson, CompletionHandler handler) {
            fillAdInfo(resultJson);
            handler.setProgressData(resultJson.toString());
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msg = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + resultJson;
        }

        /**
         * Until this is called, fillAdInfo adds nothing and reports hold only the placement and
         * event fields.
         */
        public void setAdInfo(AdInfo2 adInfo) {
            this.adInfo = adInfo;
        }

        public AdInfo2 getAdInfo() {
            return adInfo;
        }

        /**
         * Adds the id, source name, optional source type and eCPM of the ad. A null source type
         * leaves its key out. A NaN or infinite eCPM makes JSONObject.put throw, and that
         * exception is caught after the earlier keys have already been written.
         */
        public void fillAdInfo(JSONObject resultJson) {
            if (adInfo != null) {
                String adType = adInfo.getSourceName();
                String adId = adInfo.getAdId();
                double proxyECPM = adInfo.getEcpm();
                try {
                    resultJson.put(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), adId);
                    resultJson.put(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), adType);
                    AInfoAdSourceType sourceType = adInfo.getAdSourceType();
                    if (sourceType != null) {
                        resultJson.put(StringDecryptor.decrypt(new byte[]{},
                                new byte[]{}), sourceType.getType());
                    }
                    resultJson.put(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), proxyECPM);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
