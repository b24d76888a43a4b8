/*
 * Tints the status bar area by laying a plain view, as tall as the status bar, over the top of the
 * window's decor view. The constructor adds the view hidden; the setters then show or hide it and
 * set its color.
 */
package com.syvetor.basis.utils.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KitKatStatusBarHelper {

    private final View tintView;

    public KitKatStatusBarHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(activity), Gravity.TOP);
        // Starts hidden, so nothing covers the status bar until tint is enabled. The height is
        // fixed at construction.
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
