/*
 * Checks the yyw limits fed by a remote config string: the splash cooldown, the click lock, the
 * pull-up count, and an unlock that brings the app up through a tap on the live wallpaper. Each
 * test sets its config first. The second test also turns on two A/B flags in MMKV and turns them
 * off in a finally block.
 */
package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ScreenUtils;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.main.LaunchActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.AppRun;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.manger.AutoPullUpManager;
import com.syvetor.yyw.manger.FrequencyLimiter;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LimitsTest {

    @Test
    public void clicksSplashesAndPullUpsAreLimitedAsConfigured() {
        AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true,\"interval\":-1},"
                + "\"notFirstDayScreenOnPullUp\":true,\"autoPullUpMaxTimes\":0}");
        // An interval of -1 is read back unchanged, and with it the frequency limiter reports that
        // it is within its cooldown.
        assertEquals(-1, RemoteConfigManager.getInstance().getSplashControlInterval());
        assertTrue(FrequencyLimiter.Companion.getInstance().isWithinCooldown());

        assertFalse(ClickLimitManager.getInstance().isTimeClickLocked());
        // Three clicks recorded with argument 2 are enough to lock; before them, the lock is off.
        for (int i = 0; i < 3; i++) {
            ClickLimitManager.getInstance().recordClick(2);
        }
        assertTrue(ClickLimitManager.getInstance().isTimeClickLocked());

        AutoPullUpManager pullUp = AutoPullUpManager.Companion.getInstance();
        // autoPullUpMaxTimes is 0, so a single recorded pull-up already reaches the count and
        // blocks another one.
        pullUp.recordTimestamp();
        assertTrue(pullUp.isCountReached());
        assertFalse(pullUp.canPullUp());
    }

    @Test
    public void anUnlockPullsTheAppUpThroughTheWallpapersWithdrawButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV abTest = MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName());
        // The flags go into the MMKV instance named after AbTestManager's simple class name.
        abTest.encode("deskWidgetEnabled", true);
        abTest.encode("deskInitAllowed", true);
        try {
            AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true},\"firstPullUpDelay\":0,"
                    + "\"notFirstDayScreenOnPullUp\":true,\"autoPullUpMaxTimes\":10,\"notFirstDayPullUpInterval\":0}");
            WallpaperService.Engine wallpaper = LiveWallpaperTest.startEngine();
            AppRun.start(new Intent(app, MainActivity.class));
            // Empties the queue of started intents, so the checks after the unlock see only
            // Activities started by it.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // screens the home screen's start opened
            }
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            // Ten rounds of a 100 ms real sleep and a looper drain give work on other threads
            // about one second to post back to the main thread.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(AutoPullUpManager.STATE_ACTIVE, AutoPullUpManager.Companion.getState());
            // The unlock makes the pull-up active but starts no Activity by itself; the tap below
            // is what opens the launcher.
            assertNull(shadowOf(app).getNextStartedActivity());
            // the WeChat withdraw button now sits in the desktop's bottom right corner; a tap on its lower half
            float x = ScreenUtils.getScreenWidth() - 30;
            // The tap point is 30 px from the right edge and 80 px above the bottom of the screen.
            float y = ScreenUtils.getScreenHeight() - 80;
            long t = SystemClock.uptimeMillis();
            wallpaper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up 50 ms apart at the same point make a tap.
            wallpaper.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Both flags are set back to false rather than removed, so later readers of the same
            // storage see them off.
            abTest.encode("deskWidgetEnabled", false);
            abTest.encode("deskInitAllowed", false);
        }
    }
}
