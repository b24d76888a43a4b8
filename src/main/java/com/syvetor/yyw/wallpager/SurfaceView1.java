/*
 * A SurfaceView that paints a wallpaper scene in one of two modes, chosen in surfaceCreated by
 * whether previewCallback is absent or ready. In the first mode it creates a RenderThread and
 * posts initSurface to it. That loads a remotely configured effect and a Lottie animation, draws
 * once, then starts the thread's frame animator. Each tick hops to the UI thread to advance the
 * animation and effect, then posts drawFrame back to the render thread. In the other mode
 * startLoop attaches the view to WallpaperController and paints the system wallpaper plus the
 * controller's overlay, either on every refresh-animator frame or once. All canvas work and
 * surfaceDestroyed synchronize on this, so teardown never interleaves with a draw.
 */
package com.syvetor.yyw.wallpager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DimenUtils;
import com.syvetor.reporting.R;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.wallpager.lottie.BitmapOverlay;
import com.syvetor.yyw.wallpager.lottie.LottieWallpaperRenderer;
import com.syvetor.yyw.wallpager.lottie.WallpaperRenderer;
import com.syvetor.vipgift.StringDecryptor;

public class SurfaceView1 extends ISurfaceView implements SurfaceHolder.Callback {
    /**
     * Added to lottieX in drawLottie, so the animation's left edge sits this far right of the
     * horizontal center.
     */
    private static final int horizontalOffset = DimenUtils.getDimension(R.dimen.gz_dp_20);
    private RenderThread renderThread;
    private int lottieX;
    /**
     * Computed in initLottie from the surface height, drawable height, bottomMargin and, when
     * visible, the navigation bar height.
     */
    private float lottieTop;
    /**
     * Built from the composition duration; its advanceFrame result is fed to
     * LottieDrawable.setProgress on every update tick.
     */
    private FrameAnimator progressMapper;

    /**
     * Width and height come from the screen size at construction; surfaceChanged is empty, so they
     * are never updated from the real surface.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private SurfaceHolder surfaceHolder;
    private ReadyCheck previewCallback;
    private boolean started;
    /**
     * A single shared instance, posted to the render thread by updateRunnable after each state
     * update.
     */
    private final Runnable drawRunnable = this::drawFrame;
    /**
     * Gap in milliseconds between two consecutive update ticks, not total running time;
     * lastFrameTime of 0 means no tick has happened yet.
     */
    private long elapsedTime = 0;
    private long lastFrameTime = 0;
    private LottieDrawable lottieDrawable;
    /**
     * Lock and home bitmaps are fetched lazily by drawHeader and drawFooter and dropped in
     * surfaceDestroyed in the first mode; wallpaperBitmap is dropped in the other mode.
     */
    private Bitmap lockBitmap;
    private Bitmap homeBitmap;
    private Bitmap wallpaperBitmap;
    private RectF viewRect = new RectF();
    private boolean visible;
    /**
     * Full-surface destination rectangle, created on first use, so the wallpaper is scaled to fill
     * the surface.
     */
    private RectF drawRect;
    private boolean pendingDraw = false;
    private boolean drawEnabled = true;
    private WallpaperRenderer wallpaperEffect;
    /**
     * Captured once after the effect's init; when true, drawLottie holds the animation back until
     * the effect reports ready.
     */
    private boolean hasWallpaperEffect = false;

    /**
     * Static, so every instance shares it; the 25dp default is overwritten in initLottie with a
     * value picked by ROM type.
     */
    private static int bottomMargin = SizeUtils.dp2px(25);

    public SurfaceView1(Context context) {
        this(context, null);
    }

    public SurfaceView1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SurfaceView1(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * Registers this view as callback on its own holder, taken with super.getHolder() so the
     * overridden getHolder is bypassed.
     */
    public SurfaceView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        surfaceWidth = ScreenUtils.getScreenWidth();
        lottieX = surfaceWidth / 2;
        surfaceHeight = ScreenUtils.getScreenHeight();
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        viewRect.set(0, 0, surfaceWidth, surfaceHeight);
    }

    /**
     * Runs on the UI thread via onAnimationTick. Example: ticks at 1000 and 1016 ms give
     * elapsedTime 16, which advances both the Lottie progress and the effect.
     */
    private final Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            if (lastFrameTime == 0) {
                elapsedTime = 0;
            } else {
                elapsedTime = System.currentTimeMillis() - lastFrameTime;
            }

            if (lottieDrawable != null) {
                if (progressMapper != null) {
                    lottieDrawable.setProgress(progressMapper.advanceFrame(elapsedTime));
                }
            }

            // 更新特效状态
            if (wallpaperEffect != null) {
                wallpaperEffect.seekTo(elapsedTime);
            }

            // Drawing is handed back to the render thread, so lockCanvas and the draw calls stay
            // off the UI thread.
            if (renderThread != null) {
                renderThread.post(drawRunnable);
            }

            // Taken after the work, so the next elapsedTime covers this run's processing time as
            // well as the wait until the next tick.
            lastFrameTime = System.currentTimeMillis();
        }
    };

    /**
     * HandlerThread that runs posted work on its own looper and owns two animators. frameAnimator
     * is created on the first post and handed out for the caller to start. refreshAnimator is
     * started in start() only when a refresh runnable was given, and posts that runnable on every
     * animation frame.
     */
    public static class RenderThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {

        private Handler handler;
        private ValueAnimator frameAnimator;
        private ValueAnimator refreshAnimator;
        private final Runnable refreshRunnable;

        public RenderThread(Runnable refreshRunnable) {
            super(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            this.refreshRunnable = refreshRunnable;
        }

        private void startRefreshAnimator() {
            // Guards against a second refresh animator and skips the mode that has no refresh
            // work.
            if (refreshRunnable == null || refreshAnimator != null) {
                return;
            }
            // The 0..1 values are ignored; the infinitely repeating animator only serves as a
            // per-frame tick source.
            refreshAnimator = ValueAnimator.ofInt(0, 1);
            refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
            refreshAnimator.addUpdateListener(this);
            refreshAnimator.start();
        }

        public ValueAnimator getFrameAnimator() {
            return frameAnimator;
        }

        /**
         * Clears every pending task before posting, so at most one task is queued and an older
         * unstarted one is dropped in favour of the newest.
         */
        public void post(Runnable runnable) {

            if (frameAnimator == null) {
                frameAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            }

            if (handler == null) {
                // getLooper returns null before the thread is started, in which case the task is
                // silently not posted.
                Looper looper = getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                }
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // The runnable's exceptions are caught so a failing draw does not end this
                // thread's looper.
                handler.post(() -> {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                    }
                });
            }
        }

        /**
         * Drops queued tasks and cancels both animators; callers follow it with quitSafely to stop
         * the looper.
         */
        public void release() {

            // 确保之前的 Handler 和任务被清理
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (refreshAnimator != null) {
                refreshAnimator.cancel();
                refreshAnimator = null;
            }

            if (frameAnimator != null) {
                frameAnimator.cancel();
                frameAnimator = null;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Called once per animation frame of refreshAnimator; post() keeps only the latest
            // refresh queued.
            post(refreshRunnable);
        }

        @Override
        public synchronized void start() {
            super.start();
            startRefreshAnimator();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {

        // Log text is built but never printed
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String createdInfo = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (previewCallback == null)
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (previewCallback != null && previewCallback.isReady());

        // Preview not yet ready: tear down the animated state and switch to the
        // wallpaper-plus-overlay loop.
        if (previewCallback != null && !previewCallback.isReady()) {

            if (lottieDrawable != null) {
                lottieDrawable.clearComposition();
            }

            if (wallpaperEffect != null) {
                wallpaperEffect.release();
            }

            if (renderThread != null) {
                // 清理之前的 RenderThread
                renderThread.release();
                renderThread.quitSafely();
                renderThread = null;
            }

            startLoop();
            return;
        }

        pendingDraw = true;

        if (renderThread != null) {
            // 清理之前的 RenderThread
            renderThread.release();
            renderThread.quitSafely();
            renderThread = null;
        }

        WallpaperImageManager.getInstance().resume();
        // A null refresh runnable means no refresh animator; frames in this mode are driven only
        // by the frame animator.
        renderThread = new RenderThread(null);
        renderThread.start();
        // initSurface runs on the render thread, so asset loading and the first draw do not block
        // the UI thread.
        renderThread.post(this::initSurface);
    }

    /**
     * Order matters: the effect loads first so hasWallpaperEffect is known before the first draw,
     * and initLottie sets lottieTop before drawFrame uses it. The frame animator is started last,
     * on this thread, so its ticks are delivered on the render thread's looper.
     */
    private void initSurface() {
        loadEffect();
        initLottie();
        drawFrame();
        // Non-null here because the post() that queued this method created the frame animator.
        startAnimator(renderThread.getFrameAnimator());
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Takes the same lock as the draw methods, so the render thread and drawables are released
        // only between frames.
        synchronized (this) {
            if (previewCallback == null || previewCallback.isReady()) {
                pendingDraw = false;
            }

            if (renderThread != null) {
                // 清理之前的 RenderThread
                renderThread.release();
                renderThread.quitSafely();
                renderThread = null;
            }

            if (lottieDrawable != null) {
                lottieDrawable.clearComposition();
                lottieDrawable = null;
            }

            if (wallpaperEffect != null) {
                wallpaperEffect.release();
                wallpaperEffect = null;
            }
            // Log text is built but never printed
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String destroyedInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + previewCallback
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (previewCallback != null && previewCallback.isReady());
            // Which cached bitmaps are dropped depends on the mode; dropped lock and home bitmaps
            // are refetched lazily on the next drawFrame.
            if (previewCallback == null || previewCallback.isReady()) {
                lockBitmap = null;
                homeBitmap = null;
            } else {
                wallpaperBitmap = null;
            }
        }
    }

    /**
     * Composes back to front: lock bitmap at the top, home bitmap at the bottom, then the effect,
     * then the Lottie animation. lockCanvas can yield null when the surface is not usable; the
     * header, footer and Lottie helpers skip a null canvas, and any exception is caught while the
     * finally block still tries to post.
     */
    private void drawFrame() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas canvas = null;

            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawHeader(canvas);
                drawFooter(canvas);
                drawWallpaperEffect(canvas);
                drawLottie(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }

        }
    }

    private void drawHeader(Canvas canvas) {
        if (lockBitmap == null) lockBitmap = WallpaperImageManager.getInstance().getLockBitmap();
        if (lockBitmap != null && canvas != null) {
            canvas.drawBitmap(lockBitmap, 0, 0, null);
        }
    }

    private void drawFooter(Canvas canvas) {
        if (homeBitmap == null) homeBitmap = WallpaperImageManager.getInstance().getHomeBitmap();
        if (homeBitmap != null && canvas != null) {
            // Bottom-aligns the home bitmap; for example, surfaceHeight 2400 and bitmap height 800
            // draw it at y 1600.
            canvas.drawBitmap(homeBitmap, 0, surfaceHeight - homeBitmap.getHeight(), null);
        }
    }

    private void drawWallpaperEffect(Canvas canvas) {
        if (wallpaperEffect != null) {
            wallpaperEffect.draw(canvas);
        }
    }

    private void drawLottie(Canvas canvas) {
        // While a loaded effect is still preparing, the animation is not drawn, so it never
        // appears ahead of the effect.
        if (hasWallpaperEffect && wallpaperEffect != null && !wallpaperEffect.isReady()) {
            return;
        }

        if (lottieDrawable != null && canvas != null) {
            canvas.save();
            // Example: a 1080 px wide screen gives lottieX 540, so the drawable starts at 540 plus
            // horizontalOffset pixels from the left.
            canvas.translate(lottieX + horizontalOffset, lottieTop);
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void initLottie() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.enableMergePathsForKitKatAndAbove(true);
        // The composition is loaded synchronously, which is why initLottie is run on the render
        // thread.
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null).getValue();
        lottieDrawable.setComposition(composition);
        // Size comes from two dimension resources; the height also feeds the lottieTop calculation
        // below.
        lottieDrawable.setBounds(0, 0, DimenUtils.getDimension(R.dimen.gz_dp_170), DimenUtils.getDimension(R.dimen.gz_dp_176));
        progressMapper = new FrameAnimator((long) lottieDrawable.getComposition().getDuration());

        // 支持特殊ROM适配
        if (WallpaperRomHelper.INSTANCE.needsSpecialRomHandling()) {
            bottomMargin = SizeUtils.dp2px(10);
        } else {
            if (WallpaperRomHelper.INSTANCE.isSpecialRom()) {
                bottomMargin = SizeUtils.dp2px(30);
            } else {
                bottomMargin = SizeUtils.dp2px(55);
            }
        }

        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        boolean hasBottomInset = false;
        if (currentActivity != null) {
            hasBottomInset = BarUtils.isNavBarVisible(currentActivity);
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String info = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + hasBottomInset + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + BarUtils.getNavBarHeight();
        info += StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        info += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE;
        if (hasBottomInset) {
            // Example: surfaceHeight 2400, drawable height 500, margin 150 and navigation bar 120
            // give a top of 1630; without the bar it would be 1750.
            lottieTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomMargin - BarUtils.getNavBarHeight();
        } else {
            lottieTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomMargin;
        }
    }

    private void onAnimationTick(ValueAnimator animation) {
        // Frame-animator ticks arrive on the render thread; the state update is moved to the UI
        // thread, which then posts drawing back.
        ThreadUtils.runOnUiThread(updateRunnable);
    }

    @Override
    public void pauseRendering() {
        // Draws one static frame of the system wallpaper plus the controller overlay.
        wallpaperBitmap = WallpaperImageManager.getInstance().getSystemBitmap();
        drawWallpaperAndOverlay();
    }

    @Override
    public void setRenderingVisible(boolean visible) {
        this.visible = visible;
        WallpaperController.getInstance().onVisibilityChanged(visible);
    }

    /**
     * After this, getHolder returns the supplied holder, and surface callbacks from it also drive
     * this view.
     */
    @Override
    public void startRendering(SurfaceHolder customSurfaceHolder, ReadyCheck previewCallBack) {
        this.surfaceHolder = customSurfaceHolder;
        this.previewCallback = previewCallBack;
        this.surfaceHolder.addCallback(this);
    }

    @Override
    public SurfaceHolder getHolder() {
        if (surfaceHolder != null) {
            return surfaceHolder;
        }

        return super.getHolder();
    }

    @Override
    public void startLoop() {

        if (renderThread != null) {
            // 清理之前的 RenderThread
            renderThread.release();
            renderThread.quitSafely();
            renderThread = null;
        }

        WallpaperImageManager.getInstance().getSystemBitmap();
        WallpaperController.getInstance().attachSurface(this, surfaceWidth, surfaceHeight);
        // With auto refresh, drawIfVisible repaints on every refresh-animator frame; otherwise a
        // single frame is drawn now.
        if (WallpaperController.getInstance().isNeedAutoRefresh()) {
            renderThread = new RenderThread(this::drawIfVisible);
            renderThread.start();
        } else {
            drawWallpaperAndOverlay();
        }
    }

    @Override
    public void refreshSurface() {

        if (renderThread != null) {
            // 清理之前的 RenderThread
            renderThread.release();
            renderThread.quitSafely();
            renderThread = null;
        }
    }

    /**
     * Same flow as drawWallpaperAndOverlay, but the overlay comes from drawRedPocket instead of
     * the controller's draw, and it runs on the caller's thread.
     */
    @Override
    public void requestRedraw() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas canvas = null;
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawOverlayOn(canvas);
            } catch (Exception e) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    private void drawIfVisible() {
        // Refresh frames while invisible are skipped rather than drawn.
        if (visible) {
            drawWallpaperAndOverlay();
        }
    }

    private void drawWallpaperAndOverlay() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas canvas = null;
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawOverlay(canvas);
            } catch (Exception e) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    private void drawWallpaper(Canvas canvas) {
        // Prefers the cached system bitmap and falls back to WallpaperManager's drawable. A
        // failing fallback, such as a drawable that is not a BitmapDrawable, is caught and leaves
        // the frame without a wallpaper. A null source rectangle scales the whole bitmap into
        // drawRect.
        wallpaperBitmap = WallpaperImageManager.getInstance().getSystemBitmap();

        if (wallpaperBitmap == null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext());
            // 获取壁纸
            try {
                Drawable drawable = wallpaperManager.getDrawable();
                wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();

                if (drawRect == null) {
                    drawRect = new RectF(0, 0, surfaceWidth, surfaceHeight);
                }
                canvas.drawBitmap(wallpaperBitmap, null, drawRect, null);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            if (drawRect == null) {
                drawRect = new RectF(0, 0, surfaceWidth, surfaceHeight);
            }
            canvas.drawBitmap(wallpaperBitmap, null, drawRect, null);
        }
    }

    private void drawOverlay(Canvas canvas) {
        WallpaperController.getInstance().draw(canvas);
    }

    /**
     * Chooses the renderer by the configured file name's suffix: a Lottie renderer for one suffix
     * and a bitmap overlay for any other. A null config, params or empty path leaves
     * wallpaperEffect unset.
     */
    private void loadEffect() {
        RemoteConfigManager.RemoteConfig.WallpaperSettingConfig config = RemoteConfigManager.getInstance().getWallpaperSettingConfig();
        if (config != null && config.params != null) {
            String assetFileName = config.params.lottiePath;

            if (!TextUtils.isEmpty(assetFileName)) {
                if (assetFileName.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // 处理Lottie格式资源
                    wallpaperEffect = new LottieWallpaperRenderer(surfaceHeight, surfaceWidth);

                } else {
                    wallpaperEffect = new BitmapOverlay(surfaceHeight, surfaceWidth);
                }

                // 加载资源
                wallpaperEffect.init();
                hasWallpaperEffect = wallpaperEffect.isPlaying();
            }
        }
    }

    public void drawOverlayOn(Canvas canvas) {
        WallpaperController.getInstance().drawRedPocket(canvas);
    }

    /**
     * Repeats forever and restarts the animator if it is already running; each tick ends in
     * onAnimationTick.
     */
    private void startAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            if (lottieDrawable != null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String durationInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lottieDrawable.getComposition().getDuration();
            }
            animator.addUpdateListener(animation -> onAnimationTick(animation));
            if (!animator.isStarted()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is forwarded to the controller and consumed, so nothing reaches views behind
        // this one.
        WallpaperController.getInstance().onTouchEvent(event);
        return true;
    }
}
