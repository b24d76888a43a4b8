/*
 * Renders a wallpaper surface in one of two modes. In preview mode it composites a lock bitmap, a
 * bottom bitmap, an optional remote-configured overlay and a Lottie animation on every frame. In
 * controller mode it draws the system wallpaper and lets WallpaperController paint on top.
 * surfaceCreated picks the mode: with no ReadyCheck, or one that reports ready, a FrameThread runs
 * initLocked repeatedly; otherwise startLoop hands the surface to WallpaperController. Drawing
 * methods synchronize on this view, so each lockCanvas and unlockCanvasAndPost pair from the
 * render thread or another caller completes before the next begins.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SizeUtils;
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

/**
 * Registers itself as SurfaceHolder.Callback on whichever holder it draws into, and overrides the
 * ISurfaceView rendering hooks that start, pause, redraw and stop drawing.
 */
public class SurfaceView2 extends ISurfaceView implements SurfaceHolder.Callback {
    private FrameThread renderThread;
    /**
     * Milliseconds between the two latest frameRunnable runs; a lastFrameTime of 0 means no frame
     * has run yet, so the first delta is 0.
     */
    private long elapsedTime=0;
    private long lastFrameTime = 0;

    // Surface dimensions
    private int surfaceWidth;
    /**
     * Width and height come from the full screen size in the constructor, not from surfaceChanged,
     * so every offset below assumes a full-screen surface.
     */
    private int surfaceHeight;

    // Background bitmap drawing
    private RectF surfaceRect = new RectF();
    /**
     * Created lazily once and reused, so the wallpaper is always stretched to the whole surface.
     */
    private RectF destRect;

    // Lottie animation drawable
    private LottieDrawable lottieDrawable;

    // Surface holder
    private SurfaceHolder surfaceHolder;
    private boolean backgroundReady = false;
    /**
     * True when the overlay reported playing right after init; drawLottie then waits until the
     * overlay is ready.
     */
    private boolean overlayReady = false;
    /**
     * ReadyCheck passed to startRendering; null or ready selects preview mode in the surface
     * callbacks.
     */
    private ReadyCheck callback;

    // Cached bitmap
    private Bitmap defaultBackground;
    /**
     * Cached bitmaps; surfaceDestroyed drops either the wallpaper or the two preview bitmaps
     * depending on mode, so they are fetched again on the next use.
     */
    private Bitmap wallpaperBitmap;
    private Bitmap bottomBitmap;
    /**
     * Set by surfaceCreated and consumed once by initLocked on the render thread, so the overlay
     * and Lottie are built once per surface creation.
     */
    private boolean pendingInit;
    private boolean surfaceVisible;

    // Layout constants
    private int centerX;  // 屏幕水平中点
    /**
     * Static, so the ROM-dependent value initLottie writes is shared by every instance; it starts
     * at 25dp until then.
     */
    private static int bottomOffset=SizeUtils.dp2px(25f); // 距离屏幕底部的额外偏移
    private static final int horizontalPadding = DimenUtils.getDimension(R.dimen.gz_dp_20);        // 水平偏移量

    /**
     * Set by startLoop so drawLocked paints one frame even while the view is not visible.
     */
    private boolean needsRestart;
    private float drawTop=0;
    /**
     * Read once in the constructor; it is subtracted only while the top activity shows a
     * navigation bar.
     */
    private int navBarHeight;

    private WallpaperRenderer overlayLayer;

    private FrameAnimator lottieTimeline;

    public SurfaceView2(Context context) {
        this(context, null);
    }

    public SurfaceView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SurfaceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SurfaceView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


        // centerX is half the screen width, e.g. 1080 gives 540, and anchors the Lottie's left
        // edge.
        surfaceWidth = ScreenUtils.getScreenWidth();
        centerX = surfaceWidth / 2;
        surfaceHeight = ScreenUtils.getScreenHeight();
        // Registers on the view's own holder; startRendering may later add a custom holder that
        // getHolder prefers.
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        surfaceRect.set(0, 0, surfaceWidth, surfaceHeight);

        navBarHeight=BarUtils.getNavBarHeight();
    }


    /**
     * Fetches the lock bitmap lazily and retries on each frame while the manager returns null; it
     * is drawn unscaled at the origin.
     */
    private void drawBackground(Canvas canvas) {
        if (defaultBackground==null){
            defaultBackground=  WallpaperImageManager.getInstance().getLockBitmap();
        }
        if (defaultBackground != null && canvas != null) {
            canvas.drawBitmap(defaultBackground, 0, 0, null);
        }
    }

    /**
     * Skips the Lottie while a playing overlay is not ready yet. Otherwise its left edge sits
     * horizontalPadding right of centre and its bottom sits bottomOffset, plus the nav bar height
     * when that bar is visible, above the screen bottom: height 2400, bounds 500, offset 165 and
     * bar 126 give 2400-500-165-126 = 1609.
     */
    private void drawLottie(Canvas canvas) {
        if (overlayReady&&overlayLayer!=null&&!overlayLayer.isReady()){
            return ;
        }
        if (lottieDrawable!=null&&canvas!=null){
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity != null && BarUtils.isNavBarVisible(activity)) {
                drawTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomOffset-navBarHeight;
            }else{
                drawTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomOffset;
            }
            canvas.save();
            canvas.translate(centerX + horizontalPadding, drawTop);
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Runs on each FrameThread tick in controller mode: needsRestart forces one draw regardless of
     * visibility and is then cleared; after that, frames are drawn only while surfaceVisible is
     * true.
     */
    private void drawLocked() {
        synchronized (this) {
            if (needsRestart){
                drawOnSurface();
                needsRestart=false;
            }else if (surfaceVisible){
                drawOnSurface();
            }

        }
    }

    /**
     * On the first tick after surfaceCreated it builds the overlay before the Lottie, so
     * overlayReady is known before drawLottie runs; every tick then advances and draws a preview
     * frame.
     */
    private void initLocked() {
        synchronized (this) {
           if (pendingInit){
               initOverlay();
               initLottie();
               pendingInit=false;
           }
            frameRunnable.run();
        }
    }


    /**
     * Prefers the system bitmap cached by WallpaperImageManager and falls back to
     * WallpaperManager.getDrawable cast to BitmapDrawable. A failed cast or a null drawable is
     * caught, and that frame gets no wallpaper. A null source rect draws the whole bitmap scaled
     * into destRect.
     */
    private void drawWallpaper(Canvas canvas) {
        wallpaperBitmap = WallpaperImageManager.getInstance().getSystemBitmap();
        if (wallpaperBitmap==null){
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext());
            try {
                wallpaperBitmap=((BitmapDrawable)wallpaperManager.getDrawable()).getBitmap();
                if (destRect==null){
                    destRect = new RectF(0, 0, surfaceWidth, surfaceHeight);
                }
                canvas.drawBitmap(wallpaperBitmap,null,destRect,null);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }else {
            if (destRect==null){
                destRect = new RectF(0, 0, surfaceWidth, surfaceHeight);
            }
            canvas.drawBitmap(wallpaperBitmap,null,destRect,null);
        }

    }

    /**
     * Draws the wallpaper and then the controller layer. Exceptions from drawing or posting are
     * caught, so a bad frame does not end the render loop, and the canvas is posted in finally
     * after a successful lock.
     */
    private void drawOnSurface() {
        synchronized (this) {
            Canvas canvas = null;
            SurfaceHolder holder = null;
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawTopLayer(canvas);
            } catch (Exception e) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    /**
     * Loads the composition synchronously on the calling thread, here the render thread, and sizes
     * the drawable from fixed dimensions. FrameAnimator receives the composition duration in
     * milliseconds.
     */
    private void initLottie() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.enableMergePathsForKitKatAndAbove(true);
        LottieComposition composition = LottieCompositionFactory
                .fromAssetSync(AppContextHolder.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (String) null).getValue();
        lottieDrawable.setComposition(composition);
        lottieDrawable.setBounds(0, 0, DimenUtils.getDimension(R.dimen.gz_dp_170), DimenUtils.getDimension(R.dimen.gz_dp_176));
        lottieTimeline= new FrameAnimator((long) lottieDrawable.getComposition().getDuration());
        // Only the first matching ROM check applies: 10dp, then 30dp, else 55dp, e.g. 55dp at
        // density 3 is 165px.
        if ( WallpaperRomHelper.INSTANCE.needsSpecialRomHandling()) {
            bottomOffset = SizeUtils.dp2px(10f);
        } else if (WallpaperRomHelper.INSTANCE.isSpecialRom()){
            bottomOffset = SizeUtils.dp2px(30f);
        }else {
            bottomOffset = SizeUtils.dp2px(55f);
        }
        // 计算绘制位置
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        boolean navBar=false;
        if (activity!=null){
            navBar=BarUtils.isNavBarVisible(activity);
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String msg=StringDecryptor.decrypt(new byte[]{}, new byte[]{})+navBar+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+navBarHeight;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String msg1=StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String msg2=msg1+Build.VERSION.RELEASE;
        // Initial drawTop; drawLottie recomputes it on each frame because nav bar visibility can
        // change.
        if (navBar){
            drawTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomOffset-navBarHeight;
        }else{
            drawTop = surfaceHeight - lottieDrawable.getBounds().height() - bottomOffset;
        }
    }

    /**
     * Reloads the system bitmap and draws one controller-mode frame on the caller's thread.
     */
    @Override
    public void pauseRendering() {
        wallpaperBitmap = WallpaperImageManager.getInstance().getSystemBitmap();
        drawOnSurface();
    }

    @Override
    public void setRenderingVisible(boolean isVisible) {
        // drawLocked reads this flag to decide whether auto-refresh frames are drawn.
        surfaceVisible=isVisible;
        WallpaperController.getInstance().onVisibilityChanged(isVisible);
    }

    @Override
    public void startRendering(SurfaceHolder customSurfaceHolder, ReadyCheck previewCallBack) {
        // From here on getHolder returns this holder, and its surface events reach the callbacks
        // below.
        surfaceHolder = customSurfaceHolder;
        callback = previewCallBack;
        customSurfaceHolder.addCallback(this);
    }

    public void drawTopLayer( Canvas canvas) {
        WallpaperController.getInstance().draw(canvas);
    }

    private void drawOverlayLayer(Canvas canvas) {
        if (overlayLayer!=null){
            overlayLayer.draw(canvas);
        }
    }


    /**
     * Every drawing path locks its canvas through this method, so a holder given to startRendering
     * wins over the view's own.
     */
    @Override
    public SurfaceHolder getHolder() {
        if (surfaceHolder!=null){
            return surfaceHolder;
        }
        return super.getHolder();
    }

    @Override
    public void startLoop() {
        // Stops any running thread before starting controller mode, so only one FrameThread draws
        // at a time. With auto refresh, drawLocked runs about every 16 ms; otherwise a single
        // frame is drawn immediately.
        needsRestart=true;
        if (renderThread!=null){
            renderThread.quitThread();
            renderThread=null;
        }
        WallpaperImageManager.getInstance().getSystemBitmap();
        WallpaperController.getInstance().attachSurface(this,surfaceWidth,surfaceHeight);
        if (WallpaperController.getInstance().isNeedAutoRefresh()){
            renderThread = new FrameThread(()->{
                drawLocked();
            });
            renderThread.start();
        }else {
            drawOnSurface();
        }
    }

    @Override
    public void refreshSurface() {
        // Only stops the render thread; nothing is redrawn here.
        if (renderThread!=null){
            renderThread.quitThread();
            renderThread=null;
        }
    }

    @Override
    public void requestRedraw() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas canvas=null;
            try {
                holder = getHolder();
                // 获取一个画布准备在其上绘制.
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawFront(canvas);
            } catch (Exception e) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 通知壁纸控制器处理触摸事件
        WallpaperController.getInstance().onTouchEvent(event);
        // Returns true so that this view consumes every event and keeps receiving the rest of the
        // gesture.
        return true;
    }


    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (callback==null)+ StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (callback != null && callback.isReady());
        // In preview mode it resumes the image manager and starts a thread whose first tick builds
        // the overlay and Lottie; otherwise it hands off to startLoop.
        if (callback == null||callback.isReady()) {
            backgroundReady = true;
            if (renderThread!=null){
                renderThread.quitThread();
                renderThread=null;
            }
            WallpaperImageManager.getInstance().resume();
            pendingInit=true;
            renderThread=new FrameThread(()->{
                initLocked();
            });
            renderThread.start();
        }else {
            if (renderThread!=null){
                renderThread.quitThread();
                renderThread=null;
            }
            startLoop();
        }
    }

    /**
     * Empty because all sizes come from the screen dimensions read in the constructor.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Needs a non-empty url in the remote config; its suffix selects the Lottie renderer or the
     * bitmap overlay. Both take height before width.
     */
    private void initOverlay() {
        RemoteConfigManager.RemoteConfig.WallpaperSettingConfig wallpaperSettingConfig = RemoteConfigManager.getInstance().getWallpaperSettingConfig();
        if (wallpaperSettingConfig!=null&&wallpaperSettingConfig.params!=null){
            String url = wallpaperSettingConfig.params.url;
            if (!TextUtils.isEmpty(url)){
                if (url.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                    overlayLayer=new LottieWallpaperRenderer(surfaceHeight,surfaceWidth);
                }else {
                    overlayLayer=new BitmapOverlay(surfaceHeight,surfaceWidth);
                }
                overlayLayer.init();
                overlayReady=overlayLayer.isPlaying();
            }
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Stops the thread when the surface goes away, so the loop stops locking this surface's
        // canvas; quit does not wait for a frame already running.
        if (callback == null||callback.isReady()) {
            backgroundReady=false;
        }
        if (renderThread!=null){
            renderThread.quitThread();
            renderThread=null;
        }
        // Controller mode drops the wallpaper bitmap; preview mode drops the background and bottom
        // bitmaps so the next creation fetches fresh ones.
        if (callback!=null&&!callback.isReady()){
            wallpaperBitmap=null;
        }else {
            defaultBackground=null;
            bottomBitmap=null;
        }
    }

    /**
     * HandlerThread that runs its callback once in onLooperPrepared and then reposts runFrame to
     * itself, spacing callback starts at least 16 ms apart.
     */
    public static class FrameThread extends HandlerThread{

        private Handler handler;
        private final Runnable callback;

        public FrameThread(Runnable refreshRunnable) {
            super(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            callback=refreshRunnable;
            // 10 is Thread.MAX_PRIORITY.
            setPriority(10);
        }

        private long lastRunTime;
        private void runFrame() {
            try {
                long now = SystemClock.elapsedRealtime();
                // Sleeps off the rest of 16 ms since the last start: a start at 1000 and now 1010
                // sleeps 6; a callback that took 20 ms causes no sleep. The first run has
                // lastRunTime 0, so it never sleeps.
                long spend = now - lastRunTime;
                if (spend < 16) {
                    SystemClock.sleep(16 - spend);
                }
                lastRunTime = SystemClock.elapsedRealtime();

                callback.run(); // Execute the drawing task
            } catch (Exception ignored) {
            }
            scheduleNext();
        }



        /**
         * The handler is made lazily on this thread's looper. Clearing its queue before posting
         * keeps at most one frame pending.
         */
        private void scheduleNext() {
            if (callback != null) {
                if (handler == null) {
                    Looper looper = getLooper();
                    if (looper!=null){
                        handler = new Handler(looper);
                    }
                }
                if (handler!=null){
                    handler.removeCallbacksAndMessages(null); // Clear any pending callbacks
                    handler.post(() -> {
                        FrameThread.this.runFrame();
                    });
                }
            }
        }

        private Handler taskHandler;
        /**
         * Uses its own handler on the same looper, so clearing drops only earlier tasks from
         * postTask that have not run, never the frame loop.
         */
        public void postTask(Runnable runnable) {
            if (taskHandler == null) {
                Looper looper = getLooper();
                if (looper!=null){
                    taskHandler = new Handler(looper);
                }
            }
            if (taskHandler!=null){
                taskHandler.removeCallbacksAndMessages(null); // Clear any pending callbacks
                taskHandler.post(() -> {
                    try {
                        runnable.run();
                    } catch (Exception e) {

                    }
                });
            }
        }

        /**
         * quit drops queued frames but does not wait for one in progress.
         */
        public void quitThread(){
            quit();
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            if (callback!=null){
                try {
                    callback.run();
                } catch (Exception e) {

                }
            }

            scheduleNext();
        }
    }


    /**
     * Passes the delta since the previous run, not absolute time, to both timelines: runs at 1000
     * and 1017 call advanceFrame(17) and seekTo(17). It then draws a preview frame.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // 计算帧间隔时间
            if (lastFrameTime==0){
                elapsedTime=0;
            }else {
                elapsedTime = SystemClock.elapsedRealtime() - lastFrameTime;
            }
            // 更新动画进度
            if (lottieDrawable != null&&lottieTimeline!=null) {
                lottieDrawable.setProgress(lottieTimeline.advanceFrame(elapsedTime));
            }
            if (overlayLayer != null) {
                overlayLayer.seekTo(elapsedTime);
            }
            lastFrameTime = SystemClock.elapsedRealtime();
            drawPreviewFrame();
        }
    };

    public void drawFront( Canvas canvas) {
        WallpaperController.getInstance().drawRedPocket(canvas);
    }

    /**
     * Fetched lazily and anchored to the bottom edge: height 2400 and bitmap height 600 draw at y
     * = 1800.
     */
    private void drawBottomBitmap(Canvas canvas) {
        if (bottomBitmap==null){
            bottomBitmap= WallpaperImageManager.getInstance().getHomeBitmap();
        }
        if(bottomBitmap!=null&&canvas!=null){
            canvas.drawBitmap(bottomBitmap,0,surfaceHeight-bottomBitmap.getHeight(),null);
        }
    }

    /**
     * Layers are drawn back to front: background, bottom bitmap, overlay, then the Lottie on top.
     */
    private void drawPreviewFrame() {
        synchronized (this) {
            Canvas canvas = null;
            SurfaceHolder holder = null;
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawBackground(canvas);
                drawBottomBitmap(canvas);
                drawOverlayLayer(canvas);
                drawLottie(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }
}
