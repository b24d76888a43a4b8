package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.utils.LaunchFlowHelper;
import com.syvetor.yyw.view.CaiMiView;

/**
 * The red-pocket ball: shown in an overlay window once attached (needs the overlay permission),
 * otherwise drawn on the wallpaper. A tap on it opens the red pocket page.
 */
public class FloatingBallController {
    private final CaiMiView ballView;
    private boolean attached;
    private boolean shown = true;

    public FloatingBallController(int width, int height) {
        ballView = new CaiMiView(AppContextHolder.getContext(), width, height);
    }

    public void attachBall() {
        Context context = AppContextHolder.getContext();
        if (attached || !Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(ballView, params);
        attached = true;
        ballView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void draw(Canvas canvas) {
        if (!attached && shown && canvas != null) {
            ballView.draw(canvas);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (shown && event.getAction() == MotionEvent.ACTION_UP && ballView.containsPoint(event.getX(), event.getY())) {
            LaunchFlowHelper.INSTANCE.launchWithPath(RedPocketReceivedActivity.getRoutePath());
        }
    }

    public void onVisibilityChanged(boolean visible) {
        ballView.setVisibility(visible && shown ? View.VISIBLE : View.GONE);
    }

    public void showRedPocket() {
        showBall(true);
    }

    public void showBall(boolean show) {
        shown = show;
        ballView.setVisibility(show ? View.VISIBLE : View.GONE);
        ballView.invalidate();
    }
}
