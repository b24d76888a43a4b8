package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.view.ClickableLayer;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.view.CaiMiView;
import com.syvetor.yyw.view.WechatWithdrawView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the live wallpaper draws over the desktop: the red pocket layer, the red-pocket ball
 * with its number (when no overlay window shows it) and the WeChat withdraw button.
 */
public class WallpaperRedPocketView {
    private final Context context = AppContextHolder.getContext();
    private final int width;
    private final int height;
    private boolean drawBall;
    private boolean ballShown = true;
    private boolean redPocketShown;
    private final Callback<Boolean> stateCallback;
    private ClickableLayer redPocketLayer;
    private CaiMiView caiMiView;
    private WechatWithdrawView withdrawView;
    private Function0 withdrawCallback = EmptyCallback.INSTANCE;
    private final GestureDetector gestureDetector;

    public WallpaperRedPocketView(int width, int height, boolean drawBall, boolean showRedPocket, Callback<Boolean> stateCallback) {
        this.width = width;
        this.height = height;
        this.drawBall = drawBall;
        this.redPocketShown = showRedPocket;
        this.stateCallback = stateCallback;
        gestureDetector = new GestureDetector(context, new RedPocketGestureListener(this), new Handler(Looper.getMainLooper()));
        ComponentManager.Companion.getInstance().getYYWBusinessService().loadConfig(layer -> {
            redPocketLayer = layer != null ? layer : new CooldownClickableLayer(new RedPocketWindow1(context));
            if (stateCallback != null) {
                redPocketLayer.requestState(stateCallback);
            }
            redPocketLayer.onSizeChanged(width, height);
        });
        initCaiMiView();
    }

    public boolean isRedPocketShowing() {
        return redPocketShown && redPocketLayer != null && redPocketLayer.isVisible();
    }

    public boolean hasRedPocketView() {
        return redPocketLayer != null;
    }

    public boolean isRedPocketReady() {
        return redPocketLayer != null && redPocketLayer.isClickable();
    }

    public boolean canOpenRedPocket() {
        return isRedPocketShowing() && !ClickLimitManager.getInstance().isClickLocked();
    }

    public void onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible && redPocketLayer != null) {
            redPocketLayer.attachToCurrentActivity();
        }
    }

    public void initCaiMiView() {
        if (drawBall && caiMiView == null) {
            caiMiView = new CaiMiView(context, width, height);
        }
    }

    public void clearRedPocketView() {
        redPocketLayer = null;
    }

    public void updateBallView(boolean drawBall) {
        this.drawBall = drawBall;
        if (drawBall) {
            initCaiMiView();
        } else {
            caiMiView = null;
        }
    }

    public void setBallShown(boolean shown) {
        ballShown = shown;
    }

    public void stopRedPocket() {
        redPocketShown = false;
    }

    public void clickRedPocket() {
        redPocketShown = true;
        if (redPocketLayer != null) {
            redPocketLayer.attachToCurrentActivity();
        }
    }

    public void draw(Canvas canvas) {
        if (redPocketShown && redPocketLayer != null) {
            redPocketLayer.draw(canvas);
        }
        if (drawBall && ballShown && caiMiView != null) {
            caiMiView.draw(canvas);
        }
        if (withdrawView != null) {
            withdrawView.draw(canvas);
        }
    }

    public void setWithdrawCallback(Function0<Unit> callback) {
        withdrawCallback = callback;
    }

    public void showWithdrawView(boolean show) {
        if (show && withdrawView == null) {
            withdrawView = new WechatWithdrawView(context, width, height);
        }
        if (withdrawView != null) {
            withdrawView.setInteractive(show);
        }
    }

    public void updateCaiMiNum(String num) {
        if (caiMiView != null) {
            caiMiView.setText(num);
        }
    }

    public static class RedPocketGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static boolean sliding;
        private final WallpaperRedPocketView view;

        RedPocketGestureListener(WallpaperRedPocketView view) {
            this.view = view;
        }

        /** Ends a withdraw slide so the button answers taps again. */
        static void access$8200() {
            sliding = false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            if (view.withdrawView != null && view.withdrawView.containsPoint(x, y)) {
                if (!sliding) {
                    sliding = true;
                    Function0 callback = view.withdrawCallback;
                    view.withdrawCallback = EmptyCallback.INSTANCE;
                    view.withdrawView.playSlideAnimation(() -> {
                        callback.invoke();
                        EmptyCallback.INSTANCE.invoke();
                        return Unit.INSTANCE;
                    });
                }
                return true;
            }
            boolean onBall = view.drawBall && view.ballShown && view.caiMiView != null && view.caiMiView.containsPoint(x, y);
            if ((onBall || (view.redPocketLayer != null && view.redPocketLayer.hitTest(x, y))) && view.canOpenRedPocket()) {
                view.redPocketLayer.onClick();
                return true;
            }
            return false;
        }
    }
}
