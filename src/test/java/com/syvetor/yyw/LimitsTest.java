package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LimitsTest {

    @Test
    public void clicksSplashesAndPullUpsAreLimitedAsConfigured() {
        AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true,\"interval\":-1},"
                + "\"notFirstDayScreenOnPullUp\":true,\"autoPullUpMaxTimes\":0}");
        assertEquals(-1, RemoteConfigManager.getInstance().getSplashControlInterval());
        assertTrue(FrequencyLimiter.Companion.getInstance().isWithinCooldown());

        assertFalse(ClickLimitManager.getInstance().isTimeClickLocked());
        for (int i = 0; i < 3; i++) {
            ClickLimitManager.getInstance().recordClick(2);
        }
        assertTrue(ClickLimitManager.getInstance().isTimeClickLocked());

        AutoPullUpManager pullUp = AutoPullUpManager.Companion.getInstance();
        pullUp.recordTimestamp();
        assertTrue(pullUp.isCountReached());
        assertFalse(pullUp.canPullUp());
    }

    @Test
    public void anUnlockAfterTheHomeScreensStartPullsTheRedPocketUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV abTest = MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName());
        abTest.encode("deskWidgetEnabled", true);
        abTest.encode("deskInitAllowed", true);
        try {
            AppConfigCache.getInstance().setYywConfig("{\"splashControlConfig\":{\"enable\":true},"
                    + "\"notFirstDayScreenOnPullUp\":true,\"autoPullUpMaxTimes\":10,\"notFirstDayPullUpInterval\":0}");
            AppRun.start(new Intent(app, MainActivity.class));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            ShadowLooper.idleMainLooper();
            assertEquals(AutoPullUpManager.STATE_ACTIVE, AutoPullUpManager.Companion.getState());
        } finally {
            abTest.encode("deskWidgetEnabled", false);
            abTest.encode("deskInitAllowed", false);
        }
    }
}
