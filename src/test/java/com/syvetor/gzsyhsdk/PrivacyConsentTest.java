/*
 * Tests the consent gate the launcher passes at start: the first dialog, the second dialog after a
 * refusal, and what storing or refusing consent leads to. Each test begins from a fresh install,
 * and PrivacyTestState.restart stands for a new process that rebuilds its singletons from what is
 * stored. Dialog counts are compared before and after a launch to prove whether a dialog appeared.
 * The last tests reach the gate through the splash ad request, and check the pages the policy
 * links open.
 */
package com.syvetor.gzsyhsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.upload.StartupReporter;
import com.syvetor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the privacy-consent gate the launcher passes at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /**
     * Clearing stored state and singletons before each test keeps one test's consent from skipping
     * another's dialog.
     */
    @Before
    public void freshInstall() throws Exception {
        PrivacyTestState.freshInstall();
    }

    @Test
    public void agreeStoresConsentOpensHomeAndTheNextLaunchAsksNoMore() throws Exception {
        // On a fresh install the launch shows the first consent dialog, and the YYW service
        // reports no acceptance yet.
        Activity launch = PrivacyTestState.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        IYYWService yyw = ComponentManager.Companion.getInstance().getYYWService();
        assertFalse(yyw.isPrivacyAccepted());

        dialog.findViewById(R.id.agree).performClick();
        // Idling two seconds lets the steps the agree click posts with a delay run before the
        // checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AbTestManager.getInstance().isAttributed());
        assertTrue(yyw.isPrivacyAccepted());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // After the restart the stored consent must let the launch go straight to MainActivity:
        // the shown-dialog count stays the same.
        PrivacyTestState.restart();
        int shown = ShadowDialog.getShownDialogs().size();
        Activity again = PrivacyTestState.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stored channel's keys are hidden (one empty name): that key holds the channel, read back as not organic. */
    @Test
    public void aNonOrganicChannelSkipsTheDialogUnlessWhiteListed() throws Exception {
        // A channel stored before the restart is read by the rebuilt singletons, and a non-organic
        // channel counts as attributed without asking.
        MmkvProvider.getInstance().getMmkv("").putString("", "channel-9");
        PrivacyTestState.restart();
        int shown = ShadowDialog.getShownDialogs().size();
        Activity launch = PrivacyTestState.launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(AbTestManager.getInstance().isAttributed());
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // With the flag cleared and the channel put on the ad layer's white list, the dialog must
        // come back, seen as one more in the count.
        AbTestManager.getInstance().clearAttributed();
        PrivacyTestState.restart();
        SdkFacade.getConfig().whiteList = Collections.singletonList("channel-9");
        try {
            PrivacyTestState.launch();
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        } finally {
            SdkFacade.getConfig().whiteList = null;
        }
    }

    @Test
    public void refusingTwiceEndsTheApp() throws Exception {
        Activity launch = PrivacyTestState.launch();
        // The first refusal only shows the second dialog; nothing ends yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyAgainDialog && again.isShowing());

        again.findViewById(R.id.disagree).performClick();
        // After the second refusal no consent is stored, the launch activity finishes and no next
        // screen is started.
        ShadowLooper.idleMainLooper();
        assertFalse(AbTestManager.getInstance().isAttributed());
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void aRefusalInTheGateIsNoAdState() {
        List<Integer> states = new ArrayList<>();
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
        // With no consent stored, asking for a splash ad brings up the consent gate first.
        ComponentManager.Companion.getInstance().getAdProvider().showSplashAd(launch, new AdStateListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onFinish() {
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyAgainDialog);
        // A refusal that only leads to the second dialog reports no state to the ad listener.
        assertEquals(Collections.emptyList(), states);
    }

    /** The links' texts are hidden (empty), so SpanUtils puts no span on them; their targets open the pages. */
    @Test
    public void policyAndAgreementPagesOpenAtTheConfiguredAddress() {
        // Each report is expected to start a chooser; the loop takes both from the
        // started-activity queue in order and checks the VIEW intent each wraps.
        StartupReporter.reportLaunch(RuntimeEnvironment.getApplication());
        StartupReporter.reportLaunchAgain(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Both pages must lie under the base URL from ApiConfig.
            assertTrue(page.getDataString().startsWith(ApiConfig.getBaseUrl(false)));
        }
    }
}
