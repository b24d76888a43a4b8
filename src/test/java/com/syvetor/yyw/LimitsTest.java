package com.syvetor.yyw;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.manger.AutoPullUpManager;
import com.syvetor.yyw.manger.FrequencyLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
