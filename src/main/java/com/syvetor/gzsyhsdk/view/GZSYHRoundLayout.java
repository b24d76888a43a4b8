/*
 * Provides a FrameLayout whose visible shape and child drawing are clipped to a rounded outline,
 * and which can size one side from the other by a fixed ratio. The constructor reads a shared
 * radius, optional per-corner radii, a ratio and a direction from XML attributes. It installs a
 * ViewOutlineProvider with clipping enabled. onMeasure turns a non-exact dimension into an exact
 * one computed from the other side before normal FrameLayout measuring.
 */
package com.syvetor.gzsyhsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.syvetor.gzsyhsdk.R;

/**
 * 圆角 FrameLayout，支持按宽高比例测量
 *
 */
public class GZSYHRoundLayout extends FrameLayout {

    /**
     * Marks "no ratio". onMeasure only applies a ratio greater than zero, so this value and any
     * other non-positive ratio turn ratio sizing off.
     */
    public static float UNSET_RATIO = -1.0f;
    public static final float ASPECT_RATIO_16_9 = 16.0f / 9.0f;
    private final Paint paint;
    private RectF rect;
    private Path clipPath;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private float radius;
    private float[] radii;
    private float aspectRatio = UNSET_RATIO;
    /**
     * 0 means height is derived from width; any other value means width is derived from height.
     */
    private int frameRatioDirection;
    private int measuredWidth;
    private int measuredHeight;

    public GZSYHRoundLayout(Context context) {
        this(context, null);
    }

    public GZSYHRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GZSYHRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GZSYHRoundLayout);

        radius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_radius, 0);
        // Each corner defaults to the shared radius, so setting only SYH_radius rounds all four
        // corners, while an explicit corner value overrides it.
        topLeftRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_topLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_bottomRightRadius, radius);
        frameRatioDirection = typedArray.getInt(R.styleable.GZSYHRoundLayout_SYH_frame_ratio_direction, 0);
        aspectRatio = typedArray.getFloat(R.styleable.GZSYHRoundLayout_SYH_frame_ratio, UNSET_RATIO);
        boolean isDefaultRatio = typedArray.getBoolean(R.styleable.GZSYHRoundLayout_SYH_frame_default_ratio, false);
        // The 16:9 fallback applies only when no explicit ratio was given and the default flag is
        // set.
        if (aspectRatio == UNSET_RATIO && isDefaultRatio) {
            aspectRatio = ASPECT_RATIO_16_9;
        }
        typedArray.recycle();

        clipPath = new Path();
        rect = new RectF();

        paint.setAntiAlias(true);
        paint.setDither(true);

        radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};

        try {
            // An Outline round rect has a single radius, so corners are selected by pushing one
            // edge of the rectangle past the view bounds, where clipping hides the rounding on
            // that side.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // A positive shared radius wins even if the per-corner attributes differ, and
                    // all four corners get the same radius.
                    if (radius > 0) {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
                    } else if (topLeftRadius > 0 && topRightRadius > 0) {
                        // For height 100 and top-left radius 12, the outline runs from 0 to 112,
                        // so the bottom corners fall outside the view and only the top looks
                        // rounded; topRightRadius is ignored in favour of topLeftRadius.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) Math.ceil(topLeftRadius), topLeftRadius);
                    } else if (bottomLeftRadius > 0 && bottomRightRadius > 0) {
                        // Extends the outline upward above the view by the radius, leaving only
                        // the bottom corners visible as rounded.
                        outline.setRoundRect(0, (int) -Math.ceil(bottomLeftRadius), view.getWidth(), view.getHeight(), bottomLeftRadius);
                    } else if (topLeftRadius > 0 && bottomLeftRadius > 0) {
                        // Extends the outline past the right edge, so only the left corners appear
                        // rounded.
                        outline.setRoundRect(0, 0, view.getWidth() + (int) Math.ceil(topLeftRadius), view.getHeight(), topLeftRadius);
                    } else if (topRightRadius > 0 && bottomRightRadius > 0) {
                        // Extends the outline past the left edge, so only the right corners appear
                        // rounded.
                        outline.setRoundRect((int) -Math.ceil(topRightRadius), 0, view.getWidth(), view.getHeight(), topRightRadius);
                    }
                }


            });
            // Without this flag the outline would only shape shadows and would not clip the layout
            // or its children.
            setClipToOutline(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With width 1080 and ratio 16/9, the height spec becomes EXACTLY 607, because 1080 /
        // 1.777… = 607.5 and the cast truncates.
        if (frameRatioDirection == 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // An EXACTLY height from the parent or layout params is kept, so the ratio only fills
            // in wrap_content or unconstrained heights.
            if (heightMode != MeasureSpec.EXACTLY && aspectRatio > 0) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
            }
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // With height 360 and ratio 16/9, the width spec becomes EXACTLY 640; an EXACTLY width
            // is left unchanged.
            if (widthMode != MeasureSpec.EXACTLY && aspectRatio > 0) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
            }
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
