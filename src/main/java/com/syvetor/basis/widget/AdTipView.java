/*
 * A centered text banner pinned to the top of an activity's content view and tagged with a key.
 * bindTip sets the key, text and click action; show attaches the banner, first replacing any view
 * tagged with the same key.
 */
package com.syvetor.basis.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class AdTipView extends AppCompatTextView {

    private final Activity activity;

    public AdTipView(Activity activity) {
        super(activity);
        this.activity = activity;
        setGravity(Gravity.CENTER);
    }

    public void bindTip(String key, String text, Runnable onClick) {
        setTag(key);
        setText(text);
        // A null callback clears any listener set before.
        setOnClickListener(onClick == null ? null : v -> onClick.run());
    }

    public void show(String key) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view found may be this banner itself if it was shown before. Removing it first stops
        // addView from throwing for a child that already has a parent.
        View old = content.findViewWithTag(key);
        if (old != null) {
            ViewUtils.removeFromParent(old);
        }
        setTag(key);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
