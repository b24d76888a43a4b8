/*
 * Draws its children with a fixed image cut out of their right edge, which gives the progress
 * background a shaped end. dispatchDraw creates a scaled cutout bitmap, a paint and a bounds
 * rectangle on first use and then keeps them. It draws the children into an offscreen layer,
 * erases the cutout area from that layer with DST_OUT, and then composites the layer back.
 */
package com.syvetor.basis.crjl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.DimenUtils;

public class CRJLViewProgressBg extends FrameLayout {
    /**
     * The cutout size in pixels is gz_dp_24 high and gz_dp_10 wide. The bitmap is scaled to
     * exactly this size once, whatever the view's height.
     */
    private final int cutoutHeight = DimenUtils.getDimension(R.dimen.gz_dp_24);
    private final int cutoutWidth = DimenUtils.getDimension(R.dimen.gz_dp_10);
    private Bitmap cutoutBitmap;
    private Paint paint;
    private RectF bounds;

    public CRJLViewProgressBg(@NonNull Context context) {
        this(context, null);
    }

    public CRJLViewProgressBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRJLViewProgressBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cutoutBitmap == null) {
            cutoutBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gz_basic_crjl_progress_bg2), cutoutWidth, cutoutHeight, false);
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // The bounds follow the current size, so the offscreen layer covers the whole view after a
        // resize.
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        } else if ((bounds.width() != getWidth())
                || (bounds.height() != getHeight())) {
            bounds.set(0, 0, getWidth(), getHeight());
        }

        // draw the children, then cut the bitmap's shape out of their right edge
        canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Drawn at the top, flush with the right edge, so it covers the last cutoutWidth pixels of
        // the children.
        canvas.drawBitmap(cutoutBitmap, getWidth() - cutoutWidth, 0, paint);
        // Cleared because the same paint goes to saveLayer on the next frame, where a leftover
        // DST_OUT mode would change how the layer is composited.
        paint.setXfermode(null);
        canvas.restore();
    }
}
