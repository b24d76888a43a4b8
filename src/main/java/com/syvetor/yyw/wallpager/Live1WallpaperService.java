package com.syvetor.yyw.wallpager;

import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.yyw.config.RemoteConfigManager;

/**
 * The live red-pocket wallpaper. Its engine hands the wallpaper surface to SurfaceView2 when the
 * remote wallpaper config names an overlay url, otherwise to SurfaceView1 (lottie effect path).
 */
public class Live1WallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveEngine();
    }

    class LiveEngine extends Engine {
        private ISurfaceView surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            RemoteConfigManager.RemoteConfig.WallpaperSettingConfig config = RemoteConfigManager.getInstance().getWallpaperSettingConfig();
            boolean overlayUrl = config != null && config.params != null && !TextUtils.isEmpty(config.params.url);
            surfaceView = overlayUrl ? new SurfaceView2(Live1WallpaperService.this) : new SurfaceView1(Live1WallpaperService.this);
            surfaceView.startRendering(surfaceHolder, this::isPreview);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            surfaceView.setRenderingVisible(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            surfaceView.onTouchEvent(event);
        }

    }
}
