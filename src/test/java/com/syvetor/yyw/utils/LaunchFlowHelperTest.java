package com.syvetor.yyw.utils;

import android.app.Application;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.basis.appconfig.PushInfoManager;
import com.syvetor.main.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Which page the app opens, by login, VIP and splash state (here: no splash launch or ad, not logged in, not VIP). */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertLaunchPageOpened() {
        ShadowLooper.idleMainLooper();
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppOpensThePageItsLoginVipAndSplashStateCallFor() {
        LaunchFlowHelper.INSTANCE.start(true, false);
        assertLaunchPageOpened();
        assertNotNull(PushInfoManager.getInstance().consumePushInfo());

        // not a VIP user: the VIP page's route is a hidden path, which ARouter refuses
        assertThrows(HandlerException.class, () -> LaunchFlowHelper.INSTANCE.start(false, false));

        LaunchFlowHelper.INSTANCE.launchRoute("wallet", false); // not logged in: the launch page
        assertLaunchPageOpened();

        assertFalse(LaunchFlowHelper.INSTANCE.tryLaunch()); // no splash ad: the launch page at once
        assertLaunchPageOpened();
    }
}
