package com.syvetor.yyw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.alibaba.android.arouter.exception.HandlerException;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.AppRun;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the yyw jobs do with the hidden values they stand on. */
@RunWith(RobolectricTestRunner.class)
public class YywFaultsTest {

    @Test
    @Config(instrumentedPackages = "com.syvetor.yyw.wallpager") // a sandbox of its own: a fresh process, no click lock left by other tests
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

    private final List<LaunchConfig> launches = new ArrayList<>();

    @Subscribe
    public void onLaunch(LaunchConfig config) {
        launches.add(config);
    }

    @Test
    public void theStartFlowAsksForTheWallpaperOnlyWithTheYywConfigOnAndTwiceADayAtMost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IYYWService yyw = ComponentManager.Companion.getInstance().getYYWService();
        List<String> ran = new ArrayList<>();
        AppConfigCache.getInstance().setYywConfig("{}");
        drainStartedActivities(app);
        yyw.runWithDeviceActivate(true, null, () -> ran.add("home"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ran.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the user-group test's switch (its hidden key, as the code reads it) naming this device's group puts the daily limit on
        AppConfigCache.getInstance().setCustomArgs(new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                String.valueOf(PhoneIdHelper.getCurrentGroup())).toString());
        AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true}}");
        EventBus.getDefault().register(this);
        try {
            for (int i = 0; i < 2; i++) {
                yyw.runWithDeviceActivate(true, null, () -> ran.add("home"));
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                Intent asked = shadowOf(app).getNextStartedActivity();
                assertEquals(WallPagerCheckPermissionActivity.class.getName(), asked.getComponent().getClassName());
                Activity page = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, asked).setup().get();
                shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
                ShadowLooper.idleMainLooper();
                drainStartedActivities(app);
            }
            yyw.runWithDeviceActivate(true, null, () -> ran.add("home"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(4, ran.size());
            assertEquals(3, launches.size());
        } finally {
            EventBus.getDefault().unregister(this);
            AppConfigCache.getInstance().setCustomArgs("{}");
        }
    }

    private static void drainStartedActivities(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before
        }
    }
}
