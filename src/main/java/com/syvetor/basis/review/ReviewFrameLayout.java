/*
 * Draws rectangles, given as dp coordinates in a JSON array, as blank Views across eight inflated
 * panels: a left and a right column, each cut into four horizontal bands at a quarter, a half and
 * three quarters of this view's height. showPoints makes the view visible and posts layoutPoints.
 * layoutPoints empties every panel, caches the split lines from the current size, converts each
 * entry to pixels and passes it to placeRecord. placeRecord adds a copy to every band the
 * rectangle reaches.
 */
package com.syvetor.basis.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.basis.R;

import java.util.HashMap;

import org.json.JSONArray;

public class ReviewFrameLayout extends FrameLayout {

    private final HashMap<String, View> viewCache = new HashMap<>();

    /**
     * Bound once in the four-argument constructor. Going by the offsets placeRecord subtracts, 1
     * and 2 are the upper and lower band of each half.
     */
    private FrameLayout topLeftPanel1;
    private FrameLayout topLeftPanel2;
    private FrameLayout bottomLeftPanel1;
    private FrameLayout bottomLeftPanel2;
    private FrameLayout topRightPanel1;
    private FrameLayout topRightPanel2;
    private FrameLayout bottomRightPanel1;
    private FrameLayout bottomRightPanel2;
    private int viewHeight;

    private int viewWidth;
    /**
     * Split lines in pixels, recomputed by integer division on each layoutPoints call; a height of
     * 2003 gives halfHeight 1001 and quarterHeight 500, so the last band starts at 1501.
     */
    private int quarterHeight;
    private int quarterWidth;
    private int halfHeight;
    private int halfWidth;

    public ReviewFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflating with this as root attaches the layout's children here, which the findViewById
        // calls below depend on.
        inflate(context, R.layout.hh_basic_review_layout2, this);

        topLeftPanel1 = findViewById(R.id.fl_lt1);
        topLeftPanel2 = findViewById(R.id.fl_lt2);
        bottomLeftPanel1 = findViewById(R.id.fl_lb1);
        bottomLeftPanel2 = findViewById(R.id.fl_lb2);
        topRightPanel1 = findViewById(R.id.fl_rt1);
        topRightPanel2 = findViewById(R.id.fl_rt2);
        bottomRightPanel1 = findViewById(R.id.fl_rb1);
        bottomRightPanel2 = findViewById(R.id.fl_rb2);
    }

    /**
     * Each call rebuilds from scratch, so a null or empty array just clears the overlay. Sizes are
     * read at call time and are zero if no layout has happened yet.
     */
    private void layoutPoints(JSONArray point) {
        // Any exception, such as a non-array element for which optJSONArray gives null, ends the
        // loop silently; rectangles already placed stay where they are.
        try {
            topLeftPanel1.removeAllViews();
            topLeftPanel2.removeAllViews();
            bottomLeftPanel1.removeAllViews();
            bottomLeftPanel2.removeAllViews();
            topRightPanel1.removeAllViews();
            topRightPanel2.removeAllViews();
            bottomRightPanel1.removeAllViews();
            bottomRightPanel2.removeAllViews();
            viewHeight = getHeight();
            viewWidth = getWidth();
            halfHeight = getHeight() / 2;
            halfWidth = getWidth() / 2;
            quarterHeight = getHeight() / 4;
            quarterWidth = getWidth() / 4;

            if (point != null) {
                final int length = point.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONArray ja = point.optJSONArray(i);
                        // Entries need at least four numbers, read as left, top, right, bottom in
                        // dp; shorter entries are skipped, extra values are ignored and
                        // non-numeric ones read as 0.
                        if (ja.length() > 3) {
                            final String key = ja.toString();
                            int left = ja.optInt(0);
                            int top = ja.optInt(1);
                            int right = ja.optInt(2);
                            int bottom = ja.optInt(3);

                            // Converted with the device density, e.g. 100 dp at density 3 gives
                            // 300 px.
                            left = SizeUtils.dp2px(left);
                            top = SizeUtils.dp2px(top);
                            right = SizeUtils.dp2px(right);
                            bottom = SizeUtils.dp2px(bottom);

                            placeRecord(key, left, top, right, bottom);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Each band is tested on its own, and each copy's top margin subtracts that band's starting
     * line. Example with width 1000 and height 2000: left 100, top 400, right 300, bottom 600 goes
     * to topLeftPanel1 with margins (100, 400) and to topLeftPanel2 with margins (100, -100). It
     * skips the lower bands, since bottom is not past 1000, and the right column, since right is
     * not past 500.
     */
    private void placeRecord(String key, int left, int top, int right, int bottom) {
        if (left < halfWidth && top < quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left, top, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            topLeftPanel1.addView(frameLayout);
        }

        // Unlike the third band, this test sets no bound on top, so any rectangle starting left of
        // the midline and ending below the quarter line is added here.
        if (left < halfWidth && bottom > quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left, top - quarterHeight, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            topLeftPanel2.addView(frameLayout);
        }

        if (left < halfWidth && bottom > halfHeight && top < halfHeight + quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left, top - halfHeight, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            bottomLeftPanel1.addView(frameLayout);
        }

        if (left < halfWidth && bottom > halfHeight + quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left, top - (halfHeight + quarterHeight), 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            bottomLeftPanel2.addView(frameLayout);
        }

        // Right-column copies subtract halfWidth from left, so a rectangle straddling the midline
        // gets a negative margin, e.g. left 400 gives -100.
        if (right > halfWidth && top < quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left - halfWidth, top, 0, 0);
            frameLayout.setLayoutParams(layoutParams);

            topRightPanel1.addView(frameLayout);
        }

        if (right > halfWidth && bottom > quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left - halfWidth, top - quarterHeight, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
            topRightPanel2.addView(frameLayout);
        }

        if (right > halfWidth && bottom > halfHeight && top < halfHeight + quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left - halfWidth, top - halfHeight, 0, 0);
            frameLayout.setLayoutParams(layoutParams);

            bottomRightPanel1.addView(frameLayout);
        }

        if (right > halfWidth && bottom > halfHeight + quarterHeight) {
            final View frameLayout = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(left - halfWidth, top - (halfHeight + quarterHeight), 0, 0);
            frameLayout.setLayoutParams(layoutParams);

            bottomRightPanel2.addView(frameLayout);
        }
    }

    /**
     * post runs layoutPoints later on the UI thread, after this call returns, so a layout pass
     * requested by becoming visible can set the size it reads.
     */
    public void showPoints(JSONArray point) {
        setVisibility(VISIBLE);
        post(() -> {
            layoutPoints(point);
        });
    }
}
