/*
 * Scrolls its image sideways in an endless loop by translating the canvas. The first layout
 * creates an animator that repeats from 0 to the gz_dp_12 dimension every 300 ms and invalidates
 * the view on each step. onDraw shifts the image left by the current value. Detaching cancels the
 * animator and reattaching starts it again, so nothing animates while the view is off screen.
 */
package com.syvetor.basis.crjl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.DimenUtils;

public class CRJLViewProgressView extends AppCompatImageView {

    /**
     * The current leftward shift in pixels, which the animator writes and onDraw reads.
     */
    private float animatedValue;
    private ValueAnimator valueAnimator;

    public CRJLViewProgressView(@NonNull Context context) {
        this(context, null);
    }

    public CRJLViewProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRJLViewProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator exists only after the first layout, so the first attach skips this block.
        // Later attaches start it again from zero after the cancel in onDetachedFromWindow.
        if (valueAnimator != null) {
            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // shift the image left by the animated offset so it appears to scroll
        canvas.translate(-animatedValue, 0);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Created only once, and later layouts keep the running animator. With linear timing the
        // offset climbs at a steady rate, reaching half of gz_dp_12 at 150 ms, and returns to 0 on
        // each repeat.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, DimenUtils.getDimension(R.dimen.gz_dp_12));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setDuration(300)
            .addUpdateListener(animation -> {
                animatedValue = (float) animation.getAnimatedValue();
                // postInvalidate schedules the redraw that applies the new offset.
                postInvalidate();
            });
            valueAnimator.start();
        }
    }
}
