package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.alibaba.android.arouter.exception.HandlerException;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.AppRun;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** What the yyw jobs do with the hidden values they stand on. */
@RunWith(RobolectricTestRunner.class)
public class YywFaultsTest {

    @Test
    public void aTapOnTheWallpapersRedPocketStopsAtTheHiddenLaunchRoute() throws Exception {
        WallpaperService.Engine engine = LiveWallpaperTest.startEngine();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // the middle of the red pocket, drawn above the desktop's bottom edge
        float x = ScreenUtils.getScreenWidth() / 2f;
        float y = ScreenUtils.getScreenHeight() - 178;
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // LaunchFlowHelper.launchWithPath builds its route from a hidden (empty) path: ARouter refuses it
        HandlerException refused = assertThrows(HandlerException.class,
                () -> {
                    engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    ShadowLooper.idleMainLooper();
                });
        assertTrue(refused.getMessage().contains("Parameter is invalid"));
    }

    @Test
    public void shortcutsWithTheirHiddenLabelsAreRefusedAtTheHomeScreensStart() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV abTest = MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName());
        abTest.encode("shortcutEnabled", true);
        abTest.encode("shortcutSwitchOn", true);
        try {
            AppConfigCache.getInstance().setYywConfig("{\"removeButtonEnable\":true}");
            // ShortcutInfoCompat refuses an empty label, so the home screen's start stops there
            Throwable refused = assertThrows(Throwable.class, () -> AppRun.start(new Intent(app, MainActivity.class)));
            while (!(refused instanceof IllegalArgumentException) && refused.getCause() != null) {
                refused = refused.getCause();
            }
            assertTrue(refused.getMessage(), refused.getMessage().contains("label"));
            assertEquals(0, ShortcutManagerCompat.getDynamicShortcuts(app).size());
        } finally {
            abTest.encode("shortcutEnabled", false);
            abTest.encode("shortcutSwitchOn", false);
            AppConfigCache.getInstance().setYywConfig("{}");
        }
    }
}
