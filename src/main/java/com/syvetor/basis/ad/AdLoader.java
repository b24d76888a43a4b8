/*
 * Wraps one ad popup, which the ad provider creates in the constructor, and passes load, show,
 * pause and teardown calls on to it. A caller's listener is wrapped in the inner proxy. The proxy
 * forwards its callbacks and also runs a main-thread timer while a load-and-show is pending.
 * Whichever comes first, the load result or the timer, decides the outcome, and the later one is
 * ignored. The loader and the proxy share the loaded flag and the pending show activity:
 * loadWithTimeoutAndShow stores the activity, and the proxy's onAdLoaded takes it and calls
 * showAdInActivity. setAdListener must come before loadWithTimeoutAndShow, or no timer runs.
 */
package com.syvetor.basis.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;

/**
 * One ad position: the popup the ad service made for it and the listener of its caller.
 */
public class AdLoader {
    /**
     * Milliseconds the proxy waits after startTimeout before it reports "timeout"; 5000 means five
     * seconds.
     */
    private static final long LOAD_TIMEOUT = 5000L;

    /**
     * Fixed for the loader's life; every later method of the loader delegates to this one popup.
     */
    private final BasePopup adComponent;
    /**
     * Null until setAdListener gets a non-null listener, and while it is null,
     * loadWithTimeoutAndShow starts no timer.
     */
    private AdListenerProxy listener;
    /**
     * Holds the activity that waits for a pending load; success, failure and timeout all clear it,
     * so each wait leads to at most one show.
     */
    private Activity showActivity;
    /**
     * Set by the proxy when a load succeeds in time and cleared by showAdInActivity, so each
     * successful load is shown directly once.
     */
    private boolean loaded;

    public AdLoader(AdRequest request) {
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().loadAd(request);
    }

    public AdInfo2 getAdBean() {
        return adComponent.getConfig();
    }

    public void setAdListener(AdListener adListener) {
        // Removes the old proxy's pending timer so that it cannot report "timeout" for a listener
        // that has been replaced.
        if (listener != null) {
            listener.releaseHandlers();
        }
        listener = adListener == null ? null : new AdListenerProxy(adListener);
        adComponent.addListener(listener);
    }

    public AdListener getListener() {
        return listener;
    }

    public BasePopup getAdComponent() {
        return adComponent;
    }

    public AdRequest getAdConfig() {
        return adComponent.getHost();
    }

    public boolean isReady() {
        return adComponent.isReady();
    }

    /** Loads into the shared cache, where the position's next callers find it. */
    public void loadAd() {
        adComponent.preload();
    }

    public void loadWithoutTimeout() {
        adComponent.load();
    }

    /** Shows the loaded ad in the activity, or loads it first unless that takes longer than the timeout. */
    public void loadWithTimeoutAndShow(Activity activity) {
        // An ad that is already loaded is shown at once, with no timer and no new load.
        if (loaded) {
            showAdInActivity(activity);
            return;
        }
        // Kept so that the proxy's onAdLoaded can show into this activity once the load completes.
        showActivity = activity;
        if (listener != null) {
            listener.startTimeout();
        }
        adComponent.load();
    }

    public void showAdInActivity(Activity activity) {
        loaded = false;
        // The popup's own host request is passed back to it for the show.
        adComponent.showWithHost(activity, adComponent.getHost());
    }

    public void resumeAd() {
        adComponent.onRefresh();
    }

    public void stopAd() {
        adComponent.onPause();
    }

    public void cancelAd() {
        adComponent.destroy();
    }

    public void releaseAd() {
        adComponent.release();
    }

    /** Closes the full-screen ad page on top. */
    public void closeCurrentActivity() {
        Activity top = ActivityUtils.getTopActivity();
        // Finishes only a top activity outside the BaseActivity hierarchy, so the app's own pages
        // stay open; when there is no top activity, nothing happens.
        if (top != null && !(top instanceof BaseActivity)) {
            top.finish();
        }
    }

    public class AdListenerProxy extends AdListener {
        private final AdListener target;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean timedOut;

        AdListenerProxy(AdListener target) {
            this.target = target;
        }

        void startTimeout() {
            // Reset so that a timeout from an earlier load does not silence this one.
            timedOut = false;
            // The handler is bound to the main looper, so the timeout runs on the main thread,
            // about five seconds after this call.
            handler.postDelayed(() -> {
                timedOut = true;
                // Dropping the activity means that a load finishing after the timeout has nowhere
                // to show.
                showActivity = null;
                target.onAdFailed("timeout");
            }, LOAD_TIMEOUT);
        }

        public void releaseHandlers() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onAdLoaded() {
            // Cancels the timer first, so that it cannot fire after a success.
            releaseHandlers();
            // A load that ends after the timeout is ignored: the flag stays unset, the target gets
            // no onAdLoaded, and nothing is shown.
            if (timedOut) {
                return;
            }
            loaded = true;
            target.onAdLoaded();
            // Read and cleared before the show, so the same activity is not used twice.
            Activity activity = showActivity;
            showActivity = null;
            if (activity != null) {
                showAdInActivity(activity);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            // A failure also cancels the timer and drops the waiting activity; it reaches the
            // target only if the timeout has not already reported one.
            releaseHandlers();
            showActivity = null;
            if (!timedOut) {
                target.onAdFailed(msg);
            }
        }

        /**
         * These callbacks pass straight through, whether or not a timeout has happened.
         */
        @Override
        public void onAdRequest() { target.onAdRequest(); }

        @Override
        public void onAdReady() { target.onAdReady(); }

        @Override
        public void onAdTimeout() { target.onAdTimeout(); }

        @Override
        public void onAdStart() { target.onAdStart(); }

        @Override
        public void onAdShowed() { target.onAdShowed(); }

        @Override
        public void onAdExposed() { target.onAdExposed(); }

        @Override
        public void onAdError(AdErrorInfo error) { target.onAdError(error); }

        @Override
        public void onAdClicked() { target.onAdClicked(); }

        @Override
        public void onAdRewarded() { target.onAdRewarded(); }

        @Override
        public void onRewardFinish() { target.onRewardFinish(); }

        @Override
        public void onVideoFinish() { target.onVideoFinish(); }

        @Override
        public void onSkippedVideo() { target.onSkippedVideo(); }

        @Override
        public void onAdPause() { target.onAdPause(); }

        @Override
        public void onAdClosed() { target.onAdClosed(); }

        @Override
        public void onAdComplete() { target.onAdComplete(); }
    }
}
