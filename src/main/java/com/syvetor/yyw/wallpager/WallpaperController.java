/*
 * Singleton that sits between a wallpaper surface and two drawn parts, a red pocket view and a
 * floating ball, and forwards touch, visibility and draw calls to whichever part exists.
 * attachSurface should run first: it stores the surface and its size and, depending on the overlay
 * permission, builds the red pocket view in one of two modes and sets needAutoRefresh. Remote
 * config and click-lock state, read through callbacks in loadConfig and applyRendererConfig,
 * decide whether the ball is shown. Most mutating calls end by asking the surface to redraw, and
 * public calls that need a missing part do nothing or return false.
 */
package com.syvetor.yyw.wallpager;

import android.graphics.Canvas;
import android.provider.Settings;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.manger.AutoPullUpManager;
import com.syvetor.yyw.utils.OverlayPermissionChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class WallpaperController implements WallpaperComponent {
    /**
     * Built once in attachSurface and kept afterwards; while it is null, the red pocket methods
     * below are no-ops.
     */
    private WallpaperRedPocketView redPocketWallpaper;
    /**
     * Set to true by attachSurface when overlays are not permitted, and to false when they are.
     */
    private boolean needAutoRefresh;
    /**
     * Size from attachSurface; used when the ball is created later by ensureRenderer or
     * checkOverlayPermission.
     */
    private int screenHeight;
    private int screenWidth;
    private ISurfaceView surfaceView;
    /**
     * May be created by attachSurface, checkOverlayPermission, initRenderer or ensureRenderer,
     * each guarded by a null check.
     */
    private FloatingBallController ball;
    private boolean drawingEnabled = false;

    public static WallpaperController getInstance() {
        return Holder.INSTANCE;
    }

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    /**
     * Both calls run a remote config check through a callback: the first updates the red pocket
     * view's ball flag and the second updates the floating ball.
     */
    public void reload() {
        loadConfig();
        applyRendererConfig();
    }

    /**
     * Asks the view's isRedPocketShowing, whereas isRedPocketShowing in this class asks
     * hasRedPocketView instead.
     */
    public boolean hasRedPocket() {
        return redPocketWallpaper != null ? redPocketWallpaper.isRedPocketShowing() : false;
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void pauseSurface() {
        if (surfaceView != null) {
            surfaceView.pauseRendering();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // The red pocket view receives each event before the ball, and both receive it.
        if (redPocketWallpaper != null) {
            redPocketWallpaper.onTouchEvent(event);
        }
        if (ball != null) {
            ball.onTouchEvent(event);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.onVisibilityChanged(visible);
        }
        if (ball != null) {
            ball.onVisibilityChanged(visible);
        }
    }

    /**
     * Uses the size stored by attachSurface and, unlike initRenderer, does not call attachBall.
     */
    private void ensureRenderer() {
        if (ball == null) {
            ball = new FloatingBallController(screenWidth, screenHeight);
        }
    }

    /**
     * On the first call it builds the ball from the current screen size and attaches it; on later
     * calls it only re-applies the remote visibility config.
     */
    private void initRenderer() {
        if (ball == null) {
            ball = new FloatingBallController(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            ball.attachBall();
        } else {
            applyRendererConfig();
        }
    }

    /**
     * The caller must check that ball is non-null first, as draw does.
     */
    private void drawRenderer(Canvas canvas) {
        ball.draw(canvas);
    }

    private WallpaperController() {
    }

    public void setNeedAutoRefresh(boolean wallpaperNeedAutoRefresh) {
        this.needAutoRefresh = wallpaperNeedAutoRefresh;
    }

    /**
     * Reinitialises the view through initCaiMiView and requests a new frame; before attachSurface
     * it does nothing.
     */
    public void refreshIfNeeded() {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.initCaiMiView();
            requestSurfaceRedraw();
        }
    }

    public FloatingBallController getRenderer() {
        return ball;
    }

    public boolean isRedPocketShowing() {
        return redPocketWallpaper != null ? redPocketWallpaper.hasRedPocketView() : false;
    }

    public boolean isNeedAutoRefresh() {
        return needAutoRefresh;
    }

    public void onResumeRenderer() {
        // The ball's red pocket is shown only when WallpaperRomHelper's isWeChatInstalled check
        // and the overlay permission both pass.
        if (WallpaperRomHelper.INSTANCE.isWeChatInstalled() && Settings.canDrawOverlays(AppContextHolder.getContext())) {
            if (ball != null) {
                ball.showRedPocket();
            }
        }
    }

    public void clearRedPocketView() {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.clearRedPocketView();
        }
    }

    public void checkOverlayPermission() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(surfaceView == null).toString();
        // Without a surface nothing happens. With one, the ball is created if overlays are
        // permitted and it is still missing, and the loop is started whether or not the permission
        // is granted.
        if (surfaceView != null) {
            if (Settings.canDrawOverlays(AppContextHolder.getContext())) {
                if (ball == null) {
                    ball = new FloatingBallController(screenWidth, screenHeight);
                }
            }
            surfaceView.startLoop();
        }
    }

    public void updateDrawing(boolean needDrawWallPaperBall, boolean wallpaperNeedAutoRefresh) {
        // The first flag goes to updateBallView. When the second flag is false, the surface is
        // refreshed before the redraw request.
        if (redPocketWallpaper != null) {
            redPocketWallpaper.updateBallView(needDrawWallPaperBall);
            if (!wallpaperNeedAutoRefresh && surfaceView != null) {
                surfaceView.refreshSurface();
            }
            requestSurfaceRedraw();
        }
    }

    // Lazily created singleton holder.
    private static class Holder {
        private static final WallpaperController INSTANCE = new WallpaperController();
    }


    /**
     * Example: with overlay permission and an existing red pocket view, a second attach keeps that
     * view and calls updateDrawing(false, false), which refreshes and redraws the surface; the
     * view keeps the first size while screenWidth and screenHeight take the new one.
     */
    public void attachSurface(ISurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        this.screenWidth = width;
        this.screenHeight = height;
        if (Settings.canDrawOverlays(AppContextHolder.getContext())) {
            needAutoRefresh = false;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String string4 = new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .append(Settings.canDrawOverlays(AppContextHolder.getContext())).toString();
            if (ball == null) {
                ball = new FloatingBallController(width, height);
            }
            if (redPocketWallpaper == null) {
                // Built with flags false and true; its callback redraws only when the base
                // permissions hold.
                redPocketWallpaper = new WallpaperRedPocketView(width, height, false, true, new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (OverlayPermissionChecker.INSTANCE.hasBasePermissions()) {
                            WallpaperController.this.requestSurfaceRedraw();
                        }
                    }
                });
            } else {
                updateDrawing(false, needAutoRefresh);
            }
        } else {
            if (redPocketWallpaper == null) {
                // Without overlay permission the view is built with flags true and true and no
                // callback, and auto refresh is switched on.
                redPocketWallpaper = new WallpaperRedPocketView(width, height, true, true, null);
            }
            needAutoRefresh = true;
        }
    }

    /**
     * Posts initRenderer to the UI thread only when overlays are permitted; otherwise no ball is
     * prepared.
     */
    public void scheduleRendererInit() {
        if (Settings.canDrawOverlays(AppContextHolder.getContext())) {
            Runnable initWork = () -> {
                initRenderer();
            };
            ThreadUtils.runOnUiThread(initWork);
        }
    }

    /**
     * Refreshes the lock state, then hides the ball when remote config is enabled and clicks are
     * locked; otherwise the ball is shown only when the AutoPullUpManager state is 1. Example:
     * remote disabled and state 2 gives showBall(false).
     */
    public void applyRendererConfig() {
        RemoteConfigManager.getInstance().checkEnabled(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean remoteEnabled) {
                ClickLimitManager.getInstance().checkUnlockAndSave();
                // The && unboxes remoteEnabled, so a null result would throw here.
                boolean limited = remoteEnabled && ClickLimitManager.getInstance().isClickLocked();
                boolean shouldHide = limited;
                // The unlock check above still runs when there is no ball.
                if (ball == null) return;
                if (shouldHide) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ball.showBall(false);
                } else {
                    boolean shouldShow = AutoPullUpManager.Companion.getState() == 1;
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String msg1 = new StringBuilder()
                            .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                            .append(shouldShow)
                            .toString();
                    ball.showBall(shouldShow);
                }
            }
        });
    }

    public boolean isRedPocketReady() {
        return redPocketWallpaper != null ? redPocketWallpaper.isRedPocketReady() : false;
    }

    public void requestSurfaceRedraw() {
        if (surfaceView != null) {
            surfaceView.requestRedraw();
        }
    }

    public void stopRedPocket() {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.stopRedPocket();
            requestSurfaceRedraw();
        }
    }

    /**
     * Makes the same decision as applyRendererConfig but applies it to the red pocket view's ball
     * flag and then redraws; it returns before both steps when there is no red pocket view.
     */
    public void loadConfig() {
        RemoteConfigManager.getInstance().checkEnabled(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean remoteEnabled) {
                ClickLimitManager.getInstance().checkUnlockAndSave();
                boolean limited = remoteEnabled && ClickLimitManager.getInstance().isClickLocked();
                boolean shouldHide = limited;
                if (redPocketWallpaper == null) return;
                if (shouldHide) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    redPocketWallpaper.setBallShown(false);
                } else {
                    boolean shouldShow = AutoPullUpManager.Companion.getState() == 1;
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String msg2 = new StringBuilder()
                            .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                            .append(shouldShow)
                            .toString();
                    redPocketWallpaper.setBallShown(shouldShow);
                }
                requestSurfaceRedraw();
            }
        });
    }

    /**
     * Draws only the red pocket layer, unlike draw, which also draws or lazily creates the ball.
     */
    public void drawRedPocket(Canvas canvas) {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.draw(canvas);
        }
    }

    /**
     * A callback passed before attachSurface has built the view is dropped, not kept for later.
     */
    public void setCallback(Function0<Unit> callback) {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.setWithdrawCallback(callback);
        }
    }

    public void showRedPocket(boolean show) {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.showWithdrawView(show);
            // The redraw is posted through ThreadHelper rather than run inline after
            // showWithdrawView.
            Runnable redrawWork = () -> {
                requestSurfaceRedraw();
            };
            ThreadHelper.post(redrawWork);
        }
    }

    public boolean canClaim() {
        return redPocketWallpaper != null ? redPocketWallpaper.canOpenRedPocket() : false;
    }

    /**
     * Passes a click to the view through clickRedPocket, then requests a new frame.
     */
    public void resetRedPocket() {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.clickRedPocket();
            requestSurfaceRedraw();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The red pocket is painted first, so the ball lands on top of it in the same canvas.
        if (redPocketWallpaper != null) {
            redPocketWallpaper.draw(canvas);
        }
        // The floating ball is drawn into this frame's canvas; it is created, when missing, on the UI thread.
        if (ball != null) {
            drawRenderer(canvas);
        } else if (Settings.canDrawOverlays(AppContextHolder.getContext())) {
            Runnable initWork = () -> {
                ensureRenderer();
            };
            ThreadUtils.runOnUiThread(initWork);
        }
    }

    @Override
    public int getDefaultWallpaperResId() {
        // this app brings no cover of its own: the remote config or the guide image gives it
        return 0;
    }

    /**
     * The number string goes to updateCaiMiNum as given, without parsing, followed by a redraw;
     * before attachSurface it is ignored.
     */
    public void setRedPocketNum(String num) {
        if (redPocketWallpaper != null) {
            redPocketWallpaper.updateCaiMiNum(num);
            requestSurfaceRedraw();
        }
    }
}
