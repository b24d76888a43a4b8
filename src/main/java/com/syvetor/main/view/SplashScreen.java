/*
 * On attach, the view raises a static counter, registers for SplashEvent and asks the ad provider
 * to show the activity's splash ad. Child loader views run while the ad loads. STATE_DONE marks
 * the ad as showing and calls onShow. Ad finish, a SplashEvent or a missing activity all lead to
 * complete, which runs once and then calls onFinish or lets the host call it.
 */
package com.syvetor.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener;
import com.syvetor.basis.event.SplashEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the splash ad of its activity: a loading view while the ad loads, then the ad, then
 * tells its listener that the splash is over.
 */
public class SplashScreen extends FrameLayout {

    public interface SplashListener {
        /**
         * @return true when the host finishes later by running the given task itself
         */
        boolean onSplashScreenInVisible(Runnable onSplashScreenInVisible);

        void onShow();

        void onComplete();

        void onClick();

        void onFinish();
    }

    /**
     * Static and shared by all instances: raised on attach, lowered on detach; isShowing tests it
     * above zero.
     */
    private static int showingCount;
    private SplashListener listener;
    private boolean adShowing;
    private boolean completed;

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isShowing() {
        return showingCount > 0;
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * True from STATE_DONE until complete, so back presses are taken only while the ad is on
     * screen.
     */
    public boolean consumeBackPressed() {
        return adShowing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showingCount++;
        // Registered before the activity check, so the early complete path still pairs with the
        // unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity == null) {
            // a page already closing shows no ad
            complete();
            return;
        }
        setLoading(true);
        ComponentManager.Companion.getInstance().getAdProvider().showSplashAd(activity, new AdStateListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // Ignores late or repeated DONE states, so onShow is called at most once
                        // and never after complete.
                        if (state == STATE_DONE && !completed && !adShowing) {
                            adShowing = true;
                            setLoading(false);
                            if (listener != null) {
                                listener.onShow();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        complete();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashEvent(SplashEvent event) {
        complete();
    }

    private void complete() {
        // Ad finish and SplashEvent can both arrive; this guard keeps onComplete and onFinish to
        // one call.
        if (completed) {
            return;
        }
        completed = true;
        adShowing = false;
        setLoading(false);
        if (listener != null) {
            listener.onComplete();
            // LaunchActivity returns false, so its onFinish runs right after onComplete.
            if (!listener.onSplashScreenInVisible(listener::onFinish)) {
                listener.onFinish();
            }
        }
    }

    private void setLoading(boolean loading) {
        // Only direct children of type BaseAdShowingView are started or stopped; deeper
        // descendants are not searched.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseAdShowingView) {
                if (loading) {
                    ((BaseAdShowingView) child).start();
                } else {
                    ((BaseAdShowingView) child).stop();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        showingCount--;
        setLoading(false);
        super.onDetachedFromWindow();
    }
}
