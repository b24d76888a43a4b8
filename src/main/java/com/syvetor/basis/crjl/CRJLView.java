/*
 * Shows a banner pinned to the top of the screen, with a title, a give-up button and a progress
 * bar whose width grows by animation toward a fraction of the screen width. showDelayed waits 100
 * ms and then calls show. show attaches the banner to the top activity's content view, sets the
 * texts and the click action, and animates the bar. The running animator writes the bar's width
 * into its layout params on each frame, so the next call to show starts from the latest animated
 * width. detach undoes the placement and resetProgressWidth undoes the width.
 */
package com.syvetor.basis.crjl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.DimenUtils;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CRJLView extends FrameLayout {

    private TextView titleView;
    private TextView giveUpView;
    private View progressView;
    private ValueAnimator widthAnimator;
    /**
     * The largest bar width in pixels, 90% of the screen width, taken once at construction. On a
     * screen 1080 px wide it is 972.
     */
    private double maxWidth;

    public CRJLView(@NonNull Context context) {
        this(context, null);
    }

    public CRJLView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CRJLView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public CRJLView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.gz_basic_crjl_view_layout, this);

        titleView = findViewById(R.id.tv_title);
        giveUpView = findViewById(R.id.tv_give_up);
        progressView = findViewById(R.id.v_progress);
        maxWidth = ScreenUtils.getScreenWidth() * 0.9;

        resetProgressWidth();
    }

    /**
     * percent is multiplied by maxWidth. With maxWidth 972, percent 0.5 aims at 486 px, while 1.2
     * gives 1166, which is capped to 972. buttonAction must not be null, because the click
     * listener always runs it.
     */
    private void show(String buttonTitle, Runnable buttonAction, String title, double percent) {
        attachToCurrentActivity();
        this.setVisibility(View.VISIBLE);
        giveUpView.setText(buttonTitle);
        // A click runs the caller's action first and then reports the click to the analytics
        // helper.
        giveUpView.setOnClickListener(v -> {
            buttonAction.run();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleView.setText(title);

        // The running animator writes into these layout params on each frame, so this is the bar's
        // current width. The new animation goes on from it without a jump.
        int curWidth = progressView.getLayoutParams().width;
        int newWidth = (int) (maxWidth * percent);
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
        // the progress never shrinks and is capped at the maximum width
        if (newWidth <= curWidth) {
            newWidth = curWidth;
        }
        // If the target is not above the current width, both ends are equal and the animator runs
        // for 15 s with no visible change. Otherwise the width eases out toward the capped target.
        widthAnimator = ValueAnimator.ofInt(curWidth, (newWidth >= maxWidth) ? (int) maxWidth : newWidth);
        widthAnimator.setDuration(15000)
        .addUpdateListener(animation -> {
            applyAnimatedWidth(animation);
        });
        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.start();
    }

    private void applyAnimatedWidth(ValueAnimator animator) {
        // A change to the layout params takes effect only after requestLayout, so both steps run
        // on every frame.
        progressView.getLayoutParams().width = (int) animator.getAnimatedValue();
        progressView.requestLayout();
    }

    /**
     * Each call schedules its own show through ThreadHelper after 100 ms. The later call replaces
     * the texts, the listener and the animator set by an earlier one.
     */
    public void showDelayed(double percent, String progressTitle, String buttonTitle, Runnable buttonClick) {
        ThreadHelper.postDelayed(() -> {
            show(buttonTitle, buttonClick, progressTitle, percent);
        }, 100);
    }

    /**
     * Removes the view from any earlier parent first, because a view that still has a parent
     * cannot be added again. Any exception is swallowed, which leaves the banner unattached.
     */
    private void attachTo(View decor) {
        try {
            detach();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;

            ((ViewGroup) decor).addView(this, params);
            this.bringToFront();
        } catch (Exception ignored) {}
    }

    public void resetProgressWidth() {
        progressView.getLayoutParams().width = DimenUtils.getDimension(R.dimen.dp_40);
        progressView.requestLayout();
    }

    public void detach() {
        ViewParent parent = getParent();
        if (null != parent && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Does nothing when there is no top activity or when that activity is a BaseActivity.
     * Otherwise it attaches through a post on the content view, so the attachment happens after
     * this call returns.
     */
    public void attachToCurrentActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity) {
            return;
        }

        if (activity instanceof BaseActivity) {
            return;
        }

        View decor = activity.findViewById(android.R.id.content);
        if (decor instanceof ViewGroup) {
            decor.post(() -> attachTo(decor));
        }
    }
}
