/*
 * Wraps an ad component obtained from the app's ad provider and relays its callbacks to a caller's
 * listener through ListenerForwarder. Loads can carry a timeout: a Handler posts onLoadTimeout,
 * which reports failure to the caller and sets timedOut so that the component's late real result
 * is then dropped once. Any real load outcome, and every call to load or show, cancels the pending
 * timeout. In debug builds, a stored setting can replace real loading and showing with simulated
 * callbacks. Lifecycle calls such as pause, destroy, resume and ready checks pass straight to the
 * component.
 */
package com.syvetor.main.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;

public class AdLoader {
    private final BasePopup adComponent;
    private ListenerForwarder listener;
    /**
     * A Handler created with no Looper argument binds to the constructing thread's Looper, so an
     * AdLoader must be built on a thread that has one. Timeouts run on that thread, and
     * removeCallbacksAndMessages(null) cancels every pending one.
     */
    private Handler handler = new Handler();
    /**
     * Set only after a timeout has already reported failure. The next real onAdLoaded or
     * onAdFailed clears it without forwarding, so the caller hears one outcome per load.
     */
    private boolean timedOut = false;


    /**
     * This is a non-static inner class so it can read the outer handler and timedOut. Each
     * callback runs super first, then forwards unchanged; only load and failure get the timeout
     * checks.
     */
    private class ListenerForwarder extends AdListener {

        private final BasePopup adComponent;
        private final AdListener adListener;

        public ListenerForwarder(BasePopup adComponent, AdListener aListenerAdapter) {
            this.adComponent = adComponent;
            this.adListener = aListenerAdapter;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            adListener.onAdClicked();
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            adListener.onAdExposed();
        }

        @Override
        public void onVideoFinish() {
            super.onVideoFinish();
            adListener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            super.onRewardFinish();
            adListener.onRewardFinish();
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            // Any load outcome cancels the timeout. This path is also reached from onLoadTimeout,
            // while timedOut is still false, so the timeout failure itself is forwarded.
            handler.removeCallbacksAndMessages(null);
            // 超时后到达的回调只清除标记，不再转发
            if (timedOut) {
                timedOut = false;
                return;
            }
            adListener.onAdFailed(msg);
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            adListener.onAdShowed();
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            adListener.onSkippedVideo();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Example: with a 5000 ms timeout, a real load at 6000 ms finds timedOut true, so it
            // is dropped and the flag is reset.
            handler.removeCallbacksAndMessages(null);
            if (timedOut) {
                timedOut = false;
                return;
            }
            adListener.onAdLoaded();
        }

        @Override
        public void onAdRewarded() {
            super.onAdRewarded();
            adListener.onAdRewarded();
        }

        @Override
        public void onAdError(AdErrorInfo errorInfo) {
            super.onAdError(errorInfo);
            adListener.onAdError(errorInfo);
        }

        @Override
        public void onAdReady() {
            super.onAdReady();
            adListener.onAdReady();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            adListener.onAdClosed();
        }
    }


    public AdLoader(Context context, String positionID, AdListener adListenerAdapter) {
        AdRequest adRequest = new AdRequest();
        adRequest.setContext(context);
        adRequest.setPositionId(positionID);

        adComponent = ComponentManager.Companion.getInstance().getAdProvider().loadAd(adRequest);
        this.listener = new ListenerForwarder(adComponent, adListenerAdapter);
        adComponent.addListener(listener);
    }

    public AdLoader(Context context, String positionID, ViewGroup bannerContainer, AdListener adListenerAdapter) {
        AdRequest adRequest = new AdRequest();
        adRequest.setContext(context);
        adRequest.setPositionId(positionID);
        adRequest.setContainer(bannerContainer);

        adComponent = ComponentManager.Companion.getInstance().getAdProvider().loadAd(adRequest);
        this.listener = new ListenerForwarder(adComponent, adListenerAdapter);
        adComponent.addListener(this.listener);
    }

    /**
     * No forwarder is attached here. listener stays null, so a timeout or simulated callback
     * reports nothing, though a timeout still sets timedOut.
     */
    public AdLoader(AdRequest aParam) {
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam);
    }

    public AdLoader(AdRequest aParam, AdListener adListenerAdapter) {
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam);
        this.listener = new ListenerForwarder(adComponent, adListenerAdapter);
        adComponent.addListener(this.listener);
    }

    /**
     * Each call gets a new component from the provider and preloads it; no AdLoader keeps it. A
     * delay above zero (in ms) defers the work through TaskExecutor. Zero or a negative delay
     * preloads at once on the calling thread.
     */
    public static void preloadAd(AdRequest aParam, int delayedPreLoadTime) {
        if (delayedPreLoadTime > 0) {
            TaskExecutor.ThreadHelper.postDelayed(() -> {
                ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam).preload();
            }, delayedPreLoadTime);
        } else {
            ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam).preload();
        }
    }

    /**
     * Simulated success for the debug branch. It goes through the forwarder, so the timeout rules
     * still apply.
     */
    private void loadAd() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Order matters: onAdFailed runs while timedOut is false, so the failure reaches the caller.
     * The flag is set afterwards, so the component's late real result is swallowed.
     */
    private void onLoadTimeout() {
        if (listener != null) {
            listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        timedOut = true;
    }

    /**
     * Simulated show for the debug branch: reports shown, then closed.
     */
    private void releaseAd() {
        if (listener != null) {
            listener.onAdShowed();
            listener.onAdClosed();
        }
    }

    public void resumeAd() {
        if (AbTestManager.getInstance().isEnabled()) {
            adComponent.preload();
        }
    }

    public void pauseAd() {
        adComponent.onPause();
    }

    public void destroyAd() {
        adComponent.destroy();
    }

    public void loadWithTimeout(long timeOutMiss) {
        // Drops any timeout left from an earlier call, so only the latest load is timed.
        handler.removeCallbacksAndMessages(null);
        // When the stored setting matches, no real load or timeout happens. Success is reported
        // after 2000 ms via TaskExecutor rather than handler, so clearing handler callbacks does
        // not cancel it.
        if (DebugConfig.isDebug()) {
            String storedValue = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (storedValue.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                // 调试开关命中时不真正加载，延迟模拟加载成功回调
                TaskExecutor.ThreadHelper.postDelayed(() -> {
                    loadAd();
                }, 2000l);
                return;
            }
        }
        adComponent.load();
        // A fresh load starts with the flag cleared, then arms a timeout of timeOutMiss ms.
        timedOut = false;
        handler.postDelayed(() -> onLoadTimeout(), timeOutMiss);
    }

    public void loadWithDefaultTimeout() {
        loadWithTimeout(5000);
    }

    public boolean isReady() {
        return adComponent.isReady();
    }

    public void showAd() {
        adComponent.show();
    }

    public void showAdInActivity(Activity activity) {
        showAdWithTip(activity, null);
    }

    public void showAdWithTip(Activity activity, String tip) {
        // Showing cancels any pending load timeout, so it cannot report failure afterwards.
        handler.removeCallbacksAndMessages(null);
        // When the debug setting matches, releaseAd is posted after 1 ms instead of a real show.
        if (DebugConfig.isDebug()) {
            String storedValue = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (storedValue.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                // 调试开关命中时不真正展示，模拟展示并关闭的回调
                TaskExecutor.ThreadHelper.postDelayed(() -> {
                    releaseAd();
                }, 1l);
                return;
            }
        }
        adComponent.onCreate(activity);
    }

    public void closeAd() {
        // Same effect as destroyAd.
        adComponent.destroy();
    }

    public AdRequest getAdRequest() {
        return adComponent.getHost();
    }

    public void setAdListener(AdListener aListenerAdapter) {
        // The new forwarder replaces the field. It is registered through setListener on the
        // request returned by getHost, not through addListener on the component.
        this.listener = new ListenerForwarder(adComponent, aListenerAdapter);
        adComponent.getHost().setListener(this.listener);
    }

    public AdInfo2 getAdConfig() {
        return adComponent.getConfig();
    }
}
