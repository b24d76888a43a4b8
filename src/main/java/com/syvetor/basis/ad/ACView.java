/*
 * Inflates a layout into a frame that starts hidden and, on request, places itself as a
 * right-aligned overlay on the current activity's content view. showLater waits 100 ms, then sets
 * the view visible and posts the attach step to the content view. A class-name tag lets that step
 * find and replace an earlier instance already in the content view. hide reverses both visibility
 * and attachment, and window focus changes are passed to an optional callback.
 */
package com.syvetor.basis.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.R;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;

public class ACView extends FrameLayout {
    private final Context context;
    private Callback<Boolean> windowFocusListener;

    public ACView(@NonNull Context context) {
        this(context, null);
    }

    public ACView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.basis_gz_a_c, this);

        initView();

        // Starts GONE so the inflated content stays invisible until showInActivity runs.
        setVisibility(GONE);
    }

    private void initView() {}

    public void showLater() {
        // The lambda runs 100 ms later through the helper, not at the call.
        ThreadHelper.postDelayed(() -> showInActivity(), 100L);
    }

    private void showInActivity() {
        attachToActivity();
        // Visibility is set right away, but the view only appears once the posted attach adds it
        // to the content view.
        setVisibility(VISIBLE);
    }

    public void setWindowFocusListener(Callback<Boolean> windowFocusListener) {
        this.windowFocusListener = windowFocusListener;
    }

    public void attachToActivity() {
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity != null) {
            View decorView = activity.findViewById(android.R.id.content);
            String tag = getClass().getName();
            if (decorView instanceof ViewGroup) {
                // Posting defers the tag lookup and the add to the content view's message queue,
                // after its pending work.
                decorView.post(() -> attachToTaggedParent(decorView, tag));
            }
        }
    }

    // Keeps a single instance per content view, found by the class-name tag
    private void attachToTaggedParent(View decorView, String tag) {
        ViewGroup decorViewGroup = (ViewGroup) decorView;
        ACView taggedView = decorView.findViewWithTag(tag);
        if (taggedView != null) {
            // If this view is already the tagged child, attaching again does nothing.
            if (taggedView == this) {
                return;
            } else {
                decorViewGroup.removeView(taggedView);
            }
        }

        setTag(tag);
        // addView fails with an IllegalStateException for a view that still has a parent, so any
        // old parent is detached first.
        removeFromParent();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        decorViewGroup.addView(this, params);
        // Moves the view above siblings added earlier so it is drawn on top.
        bringToFront();
    }

    public void removeFromParent() {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void hide() {
        setVisibility(GONE);
        removeFromParent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Without a listener, focus changes are only passed to the superclass.
        if (windowFocusListener != null) {
            windowFocusListener.onResult(hasWindowFocus);
        }
    }
}
