/*
 * Wraps a core ad loader with its own load timeout and a forwarding listener. Most constructors
 * build an AdRequest, create the core loader and attach the inner AdListener, which passes each
 * callback it overrides on to the caller's listener. loadAd starts the core without its built-in
 * timeout and posts a local timeout on handler; a loaded, failed or timeout callback cancels it.
 * The timedOut flag then swallows one late failure or timeout from the core. In debug builds, when
 * a stored mode setting matches a decrypted value, loading and showing are simulated with posted
 * callbacks instead of calling the core.
 */
package com.syvetor.yyw.keys;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 广告定义
 */
public class AdLoader {

    /**
     * Underlying loader that does the real loading, showing and releasing.
     */
    private final com.syvetor.basis.ad.AdLoader adCore;
    /**
     * Stays null when built with AdLoader(AdRequest) until setListener is called, so the timeout
     * and debug paths report to nobody.
     */
    private AdListener listener;
    /**
     * Bound to the looper of the constructing thread; only this class posts to it, so
     * removeCallbacksAndMessages(null) cancels exactly the pending local timeout.
     */
    private Handler handler = new Handler();
    /**
     * True after the local timeout has reported a failure; the next onAdFailed or onAdTimeout from
     * the core is dropped and clears it.
     */
    private boolean timedOut = false;
    /**
     * Tip set by showWithTip and used once by onAdShowed.
     */
    private String tipText;

    /**
     * Used only by the simulated debug load, and reports the result as a timeout.
     */
    private void notifyListenerFailed() {
        if (listener != null) {
            listener.onAdTimeout();
        }
    }

    private class AdListener extends com.syvetor.basis.componentprovider.popup.AdListener {

        private final com.syvetor.basis.ad.AdLoader core;
        private final com.syvetor.basis.componentprovider.popup.AdListener delegate;

        public AdListener(com.syvetor.basis.ad.AdLoader core, com.syvetor.basis.componentprovider.popup.AdListener delegate) {
            this.core = core;
            this.delegate = delegate;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Cancels the pending local timeout so it cannot report a failure after a successful
            // load.
            handler.removeCallbacksAndMessages(null);
            delegate.onAdLoaded();
        }

        @Override
        public void onAdReady() {
            super.onAdReady();
            delegate.onAdReady();
        }

        @Override
        public void onAdStart() {
            super.onAdStart();
            delegate.onAdStart();
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            delegate.onAdExposed();
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            handler.removeCallbacksAndMessages(null);
            // Trace: onLoadTimeout calls this method while timedOut is still false, so the failure
            // reaches the delegate; it then sets timedOut true, so the core's own later failure is
            // dropped here and the flag resets.
            if (timedOut) {
                timedOut = false;
                return;
            }
            delegate.onAdFailed(msg);
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            // The tip is shown once on the top activity and cleared even when no activity is
            // found, so it never carries over to a later show.
            if (!TextUtils.isEmpty(tipText)) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    AdTipView tipView = new AdTipView(activity);
                    tipView.bindTip(AdLoader.this.getParam().getPlacementId(), tipText, null);
                    tipView.show(AdLoader.this.getParam().getPlacementId());
                }
                tipText = null;
            }
            delegate.onAdShowed();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            delegate.onAdClicked();
        }

        @Override
        public void onAdTimeout() {
            super.onAdTimeout();
            handler.removeCallbacksAndMessages(null);
            // Same guard as onAdFailed: a core timeout arriving after the local timeout already
            // fired is dropped.
            if (timedOut) {
                timedOut = false;
                return;
            }
            delegate.onAdTimeout();
        }

        @Override
        public void onAdRewarded() {
            super.onAdRewarded();
            delegate.onAdRewarded();
        }

        @Override
        public void onAdError(AdErrorInfo errorInfo) {
            super.onAdError(errorInfo);
            delegate.onAdError(errorInfo);

        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            delegate.onSkippedVideo();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            delegate.onAdClosed();
        }
    }

    /**
     * Attaches no listener to the core.
     */
    public AdLoader(AdRequest config) {
        adCore = new com.syvetor.basis.ad.AdLoader(config);
    }

    public AdLoader(Context context, String positionID, com.syvetor.basis.componentprovider.popup.AdListener adListenerAdapter) {
        AdRequest request = new AdRequest();
        request.setContext(context);
        request.setPositionId(positionID);
        adCore = new com.syvetor.basis.ad.AdLoader(request);
        this.listener = new AdListener(adCore, adListenerAdapter);
        adCore.setAdListener(this.listener);
    }

    public AdLoader(Context context, String positionID, ViewGroup bannerContainer, com.syvetor.basis.componentprovider.popup.AdListener adListenerAdapter) {
        AdRequest request = new AdRequest();
        request.setContext(context);
        request.setPositionId(positionID);
        request.setContainer(bannerContainer);
        adCore = new com.syvetor.basis.ad.AdLoader(request);
        this.listener = new AdListener(adCore, adListenerAdapter);
        adCore.setAdListener(this.listener);
    }

    public AdLoader(AdRequest request, com.syvetor.basis.componentprovider.popup.AdListener adListenerAdapter) {
        adCore = new com.syvetor.basis.ad.AdLoader(request);
        this.listener = new AdListener(adCore, adListenerAdapter);
        adCore.setAdListener(this.listener);
    }

    public void release() {
        adCore.releaseAd();
    }

    public void loadAd(long timeOutMiss) {
        // Cancels any timeout left from an earlier load or show.
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isDebug()) {
            // Reads a stored mode string with a default and compares it with a decrypted constant;
            // both are only checked in debug builds.
            String mode = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (mode.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                //测试环境
                ThreadHelper.postDelayed(() -> {
                    notifyListenerFailed();
                }, 2000L);
                return;
            }
        }

        adCore.loadWithoutTimeout();
        // Clears a flag left by an earlier timeout so this load's callbacks are forwarded.
        timedOut = false;
        // E.g. loadAd(3000) with no core callback within 3 s runs onLoadTimeout, which forwards
        // onAdFailed and sets timedOut.
        handler.postDelayed(() -> onLoadTimeout(), timeOutMiss);
    }

    public void loadAdWithDefaultTimeout() {
        loadAd(5_000L);
    }

    public boolean isReady() {
        return adCore.isReady();
    }

    public AdRequest getParam() {
        return adCore.getAdConfig();
    }

    public void show(Activity activity) {
        showWithTip(activity, null);
    }

    public void resume() {
        adCore.resumeAd();
    }

    public AdInfo2 getAdInfo() {
        return adCore.getAdBean();
    }

    /**
     * Re-wraps the given listener and stores it on the request object through getAdConfig, not
     * through adCore.setAdListener as the constructors do.
     */
    public void setListener(com.syvetor.basis.componentprovider.popup.AdListener listener) {
        this.listener = new AdListener(adCore, listener);
        adCore.getAdConfig().setListener(this.listener);
    }

    public void cancelAd() {
        adCore.cancelAd();
    }

    public void showWhenAllowed() {
        // Calls the core loadAd only when the A/B test switch is enabled; otherwise nothing
        // happens.
        if (AbTestManager.getInstance().isEnabled()) {
            adCore.loadAd();
        }
    }

    public void refresh() {
        adCore.stopAd();
    }

    public void showWithTip(Activity activity, String tip) {
        // Cancels a pending load timeout, so calling show before it fires stops a late failure
        // report.
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isDebug()) {
            String mode = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (mode.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                //测试环境
                ThreadHelper.postDelayed(() -> {
                    notifyListenerShown();
                }, 1L);
                return;
            }
        }
        // Set before showing so onAdShowed can read it.
        tipText = tip;
        adCore.showAdInActivity(activity);
    }

    /**
     * Reports shown and then closed at once, as if a display had ended.
     */
    private void notifyListenerShown() {
        if (listener != null) {
            listener.onAdShowed();
            listener.onAdClosed();
        }
    }

    private void onLoadTimeout() {
        if (listener != null) {
            // Goes through the inner listener's onAdFailed while timedOut is still false, so the
            // delegate is told; timedOut is set only afterwards.
            listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        timedOut = true;
    }

    /**
     * A positive delay in milliseconds defers the preload through ThreadHelper; zero or a negative
     * value preloads at once on the calling thread.
     */
    public static void preload(AdRequest request, int delayedPreLoadTime) {
        if (delayedPreLoadTime > 0) {
            ThreadHelper.postDelayed(() -> {
                ComponentManager.Companion.getInstance().getAdProvider().loadAd(request).preload();
            }, delayedPreLoadTime);
        } else {
            ComponentManager.Companion.getInstance().getAdProvider().loadAd(request).preload();
        }
    }

    public static void preloadFromCache() {
        // A null or empty stored id skips preloading; otherwise it is preloaded with no delay.
        String id = ConfigKeys.INSTANCE.getValidStoredPath();
        if (!TextUtils.isEmpty(id)) {
            AdRequest request = new AdRequest();
            request.setPositionId(id);
            AdLoader.preload(request, 0);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + id;
        }
    }


}
