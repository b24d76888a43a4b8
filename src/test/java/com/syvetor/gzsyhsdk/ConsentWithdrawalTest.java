/*
 * Drives consent withdrawal from a web bridge call through the revoke and second-refusal dialogs
 * to the process exit. Each test starts from a fresh install that has already agreed. The app ends
 * the process through System.exit, so the test installs a SecurityManager that turns the exit into
 * a SecurityException it can catch and check. @After removes that manager so later tests in the
 * JVM are not blocked by it.
 */
package com.syvetor.gzsyhsdk;

import android.app.Activity;
import android.app.Dialog;

import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.web.GzSyhWebInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job: a web page withdraws the consent; refusing again logs out, clears the consent and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class ConsentWithdrawalTest {

    @Before
    public void consented() throws Exception {
        PrivacyTestState.freshInstall();
        PrivacyTestState.consent();
        assertTrue(AbTestManager.getInstance().isAttributed());
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    @Test
    public void webPageWithdrawsConsent() {
        // The bridge needs a live Activity to host the DWebView it is created with; setup brings
        // it up to resumed.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GzSyhWebInterface bridge = new GzSyhWebInterface();
        bridge.onCreate(new DWebView(page), null);
        // An empty JSON object is enough to bring up the revoke dialog.
        bridge.backPrivacyAgreementAuthorize(new JSONObject());
        Dialog revoke = ShadowDialog.getLatestDialog();
        assertTrue(revoke instanceof RevokePrivacyPolicyDialog && revoke.isShowing());

        revoke.findViewById(R.id.agree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyAgainDialog);
        System.setSecurityManager(new SecurityManager() {
            // checkPermission allows everything, so only exit is refused; otherwise other
            // permission checks, including the setSecurityManager(null) in @After, could be
            // refused too.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // Refusing on the second dialog finishes the page at once, while the exit itself comes
        // later.
        again.findViewById(R.id.disagree).performClick();
        assertTrue(page.isFinishing());
        try {
            // The exit only fires while the main looper is idled, so the SecurityException escapes
            // idleMainLooper; reaching fail means no exit happened.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        // The consent flag is already cleared by the time the exit fires.
        assertFalse(AbTestManager.getInstance().isAttributed());
    }
}
