/*
 * Declares the contract for a layer that is drawn on a canvas, hit-tested and clicked, told its
 * size, attached to the current activity, asked for its state through a callback, and given
 * actions to post.
 */
package com.syvetor.basis.componentprovider.view;

import android.graphics.Canvas;

import com.syvetor.basis.callback.Callback;

public interface ClickableLayer {
    boolean isVisible();
    boolean isAttached();
    void requestState(Callback<Boolean> callback);
    boolean isClickable();
    boolean hitTest(float x, float y);
    void onClick();
    void onSizeChanged(int w, int h);
    void draw(Canvas canvas);
    void attachToCurrentActivity();
    void post(Runnable action);
}
