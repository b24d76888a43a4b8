package com.syvetor.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.syvetor.main.view.RedPocketRewardLoadingView;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.main.view.UninstallLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdPagesTest {

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // each page refuses to open within a second of the last one (the host clock starts near zero)
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        assertTrue(activity.findViewById(R.id.view_splash) instanceof SplashScreen);
        // the ad layer passes its privacy gate before the splash: agree when it asks
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(com.syvetor.gzsyhsdk.R.id.agree).performClick();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void startFlowPageTakesItsExtrasAsksForStorageAndReturnsOk() {
        // the @Autowired extras are read under their hand-copied (hidden, here empty) keys
        StartFlowAdPageActivity page = open(StartFlowAdPageActivity.class, new Intent().putExtra("", true));
        assertTrue(page.requestStoragePermission);
        assertTrue(page.addWidget);
        assertEquals(2, shadowOf(page).getLastRequestedPermission().requestCode);
    }

    @Test
    public void returnAdPageFinishesWithOk() {
        open(AdPageActivity2.class, new Intent());
    }

    @Test
    public void uninstallPageShowsItsLoadingViews() {
        UninstallAdPageActivity page = open(UninstallAdPageActivity.class, new Intent());
        assertNotNull(page.findViewById(R.id.text1_tv));
        assertTrue(((SplashScreen) page.findViewById(R.id.view_splash)).getChildAt(0) instanceof RedPocketRewardLoadingView);
        assertTrue(((SplashScreen) page.findViewById(R.id.view_splash)).getChildAt(1) instanceof UninstallLoadingView);
    }
}
