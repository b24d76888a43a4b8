package com.syvetor.gzsyhsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.config.sync.ConfigSyncManager;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.gzsyhsdk.module.operation.AppUnusableNoticeActivity;
import com.syvetor.vipgift.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the account-cancellation screen that holds the start while the account is being cancelled (and its cancel
 * request), and the out-of-service notice. The stores' ids and keys are hidden (all the same empty name), so the
 * stored state is given here as the one value that key holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutNoticeTest {

    @Before
    public void freshInstall() throws Exception {
        PrivacyTestState.freshInstall();
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = {null};
        LocalServer.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void accountBeingCancelledHoldsTheStartAndSendsTheCancelRequest() throws Exception {
        PrivacyTestState.consent();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MmkvProvider.getInstance().getMmkv("").putBoolean("", true);
        PrivacyTestState.restart();

        Activity launch = PrivacyTestState.launch();
        Intent tip = nextStarted();
        assertEquals(LogoutTipActivity.class.getName(), tip.getComponent().getClassName());
        Activity screen = AppRun.start(tip);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_logouting).getVisibility());

        try (LocalServer server = new LocalServer()) {
            screen.findViewById(R.id.btn_logouting_cancel).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.view_cancel_confirm).getVisibility());
            screen.findViewById(R.id.btn_cancel_ok).performClick();
            // the answer's status fields are hidden names, so the server's answer is taken as an error: a toast, the screen stays
            LocalServer.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(1, server.requests.size());
            assertFalse(screen.isFinishing());
        }
        screen.findViewById(R.id.btn_cancel_cancel).performClick();
        screen.findViewById(R.id.btn_logouting_exit).performClick();
        assertTrue(screen.isFinishing() && launch.isFinishing());
    }

    @Test
    public void outOfServiceNoticeShowsWhenTheSyncedConfigSaysSo() throws Exception {
        ConfigSyncManager.getInstance().updateConfig("{\"\":true}");
        PrivacyTestState.restart();
        // the same hidden key also holds the stored channel, which the ad layer's config lists as one always asked for consent
        SdkFacade.getConfig().whiteList = Collections.singletonList("{\"\":true}");

        PrivacyTestState.launch();
        Intent notice = nextStarted();
        assertEquals(AppUnusableNoticeActivity.class.getName(), notice.getComponent().getClassName());
        Activity screen = AppRun.start(notice);
        assertEquals("true", ((TextView) screen.findViewById(R.id.operation_title)).getText().toString());
        screen.findViewById(R.id.operation_exit_app).performClick();
        assertTrue(screen.isFinishing());
    }
}
