package com.syvetor.yyw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.yyw.wallpager.Live1WallpaperService;
import com.syvetor.yyw.wallpager.WallpaperController;
import com.syvetor.yyw.wallpager.WallpaperImageManager;
import com.syvetor.yyw.wallpager.lottie.BitmapOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    /** A new user's desktop, without the overlay permission; native graphics decode the (hidden-named) cache as none, as a device does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWallpaperEngineShowsTheRedPocketOverTheDesktop() throws Exception {
        startEngine();
        assertTrue(WallpaperController.getInstance().isRedPocketShowing());
        assertTrue(WallpaperController.getInstance().hasRedPocket());
        assertNotNull(WallpaperImageManager.getInstance().getSystemBitmap());
    }

    /** An overlay image named by its address is fetched and drawn at the bottom of the screen, centred. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOverlayImageFromItsAddressIsDrawnAtTheBottom() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (LocalServer server = new LocalServer()) {
            server.answer = png.toByteArray();
            AppConfigCache.getInstance().setYywConfig("{\"wallpaperSettingConfig\":{\"params\":{\"imageUrl\":\"" + server.address() + "red.png\"}}}");
            BitmapOverlay overlay = new BitmapOverlay(800, 400);
            overlay.init();
            LocalServer.await(overlay::isReady);
            Bitmap screen = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
            overlay.draw(new Canvas(screen));
            assertEquals(Color.RED, screen.getPixel(200, 799));
            assertEquals(0, screen.getPixel(200, 0));
        }
    }

    /** Starts the wallpaper as the desktop's (not a preview) and waits for its red pocket. */
    static WallpaperService.Engine startEngine() throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(Live1WallpaperService.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // the system attaches an engine to its wallpaper connection before creating it; as the desktop's wallpaper, not a preview
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object connection = ((sun.misc.Unsafe) unsafeField.get(null))
                .allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", connection);
        engine.onCreate(holder);
        for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        engine.onVisibilityChanged(true);
        for (int i = 0; i < 50 && !WallpaperController.getInstance().hasRedPocket(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return engine;
    }
}
