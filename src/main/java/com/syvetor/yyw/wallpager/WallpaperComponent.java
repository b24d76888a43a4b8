package com.syvetor.yyw.wallpager;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface WallpaperComponent {
    void draw(Canvas canvas);

    void onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean visible);

    /** A home-screen cover the host brings along, 0 for none. */
    int getDefaultWallpaperResId();
}
