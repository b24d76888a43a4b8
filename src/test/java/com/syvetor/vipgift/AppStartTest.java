/*
 * Starts the app from its manifest through AppRun and checks the first run: the Application class,
 * the launcher as the first screen, and its privacy dialog. A second test checks that agreeing
 * opens the home screen.
 */
package com.syvetor.vipgift;

import android.app.Activity;
import android.widget.TextView;

import com.syvetor.gzsyhsdk.R;
import com.syvetor.main.LaunchActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.application.VipGiftApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifest() {
        List<Activity> screens = AppRun.launch();
        for (Activity screen : screens) {
            System.out.println(AppRun.screen(screen));
        }
        assertTrue(RuntimeEnvironment.getApplication() instanceof VipGiftApp);
        assertEquals(LaunchActivity.class, screens.get(0).getClass());
        // Both dialog buttons must show a label and have a background drawable.
        for (int id : new int[]{R.id.agree, R.id.disagree}) {
            TextView button = ShadowDialog.getLatestDialog().findViewById(id);
            assertTrue(button.getText().length() > 0 && button.getBackground() != null);
        }
    }

    @Test
    public void agreeingToThePrivacyPolicyOpensTheHomeScreen() {
        Activity launcher = AppRun.launch().get(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // The click posts its work, so the looper is drained before the launcher's next started
        // intent is read; launch() had already read the intents started before the click.
        ShadowLooper.idleMainLooper();
        Activity home = AppRun.start(shadowOf(launcher).getNextStartedActivity());
        System.out.println(AppRun.screen(home));
        assertEquals(MainActivity.class, home.getClass());
    }
}
