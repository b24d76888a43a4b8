package com.syvetor.yyw.wallpager;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface WallpaperComponent {
    void draw(Canvas canvas);

    void onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean visible);
}
