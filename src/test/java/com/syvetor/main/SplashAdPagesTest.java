/*
 * Opens the splash-ad Activities and checks how each one ends. The shared open helper passes the
 * clock gate, accepts the ad layer's privacy dialog, lets the splash run out and expects the page
 * to finish with RESULT_OK. Other tests drive the start-flow page through the home screen's
 * PageManager and check the gate between start-flow pages. They also check that the return page
 * releases waiting callbacks and that the uninstall page shows its loading views.
 */
package com.syvetor.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.PageManager;
import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.main.view.RedPocketRewardLoadingView;
import com.syvetor.yyw.manger.CallbackRegistry;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.main.view.UninstallLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdPagesTest {

    /**
     * The method is generic over the page type, so callers get the concrete Activity back and can
     * read its fields. The intent's component is overwritten with the page class, so callers pass
     * only extras.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // each page refuses to open within a second of the last one (the host clock starts near zero)
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        assertTrue(activity.findViewById(R.id.view_splash) instanceof SplashScreen);
        // the ad layer passes its privacy gate before the splash: agree when it asks
        Dialog privacy = ShadowDialog.getLatestDialog();
        // A dialog is clicked only when one is showing; when none is shown, the splash goes on
        // without it.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(com.syvetor.gzsyhsdk.R.id.agree).performClick();
        }
        // Six seconds of virtual time lets the splash's delayed steps run until the page finishes
        // itself.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // An Activity that finishes without calling setResult reports RESULT_CANCELED, so
        // RESULT_OK shows that the page set its result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void startFlowPageTakesItsExtrasAsksForStorageAndReturnsOk() {
        // the @Autowired extras are read under their hand-copied (hidden, here empty) keys
        StartFlowAdPageActivity page = open(StartFlowAdPageActivity.class, new Intent().putExtra("", true));
        assertTrue(page.requestStoragePermission);
        assertTrue(page.addWidget);
        // The last permission request carries code 2, which the test takes to be the storage
        // request.
        assertEquals(2, shadowOf(page).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theStartFlowsEndOpensThePageFromTheHomeScreenAndRunsTheTasksHandedOver() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageManager pages = ComponentManager.Companion.getInstance().getMainService().getPageManager();
        pages.startLaunch(new LaunchConfig(false, false)); // no splash wanted: no page
        // With both flags set, the page is started from the home screen for a result, and
        // addWidget is carried as an extra.
        pages.startLaunch(new LaunchConfig(true, true));
        List<Intent> started = new ArrayList<>();
        // ARouter runs its interceptors off the main thread before it starts the page
        LocalServer.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            // List.add returns true, so the lambda ends the wait at the first started intent and
            // keeps it for the checks below.
            return next != null && started.add(next.intent);
        });
        Intent page = started.get(0);
        assertEquals(StartFlowAdPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("addWidget", false));
        List<String> ran = new ArrayList<>();
        // No looper idling follows, so the task has to run inside addCallback itself for the list
        // to be non-empty.
        pages.addCallback(() -> ran.add("task"));
        assertFalse(ran.isEmpty());
    }

    @Test
    public void aStartFlowPageWithinASecondOfTheLastClosesAtOnceAndBackDoesNotCloseOne() {
        ShadowSystemClock.advanceBy(1, TimeUnit.MINUTES);
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), StartFlowAdPageActivity.class).putExtra("", true);
        ActivityController<StartFlowAdPageActivity> first = Robolectric.buildActivity(StartFlowAdPageActivity.class, ask).create();
        first.get().onBackPressed();
        assertFalse(first.get().isFinishing());
        // This page is created with no time passing after the first, so the gate finishes it
        // during onCreate and it requests no permission.
        ActivityController<StartFlowAdPageActivity> second = Robolectric.buildActivity(StartFlowAdPageActivity.class, ask).create();
        assertTrue(second.get().isFinishing());
        assertNull(shadowOf(second.get()).getLastRequestedPermission());
        first.destroy();
        // The clock has not moved since the second page. The only change is that the first page
        // was destroyed, and that lets the third page open and request its permission.
        ActivityController<StartFlowAdPageActivity> third = Robolectric.buildActivity(StartFlowAdPageActivity.class, ask).create();
        assertFalse(third.get().isFinishing());
        assertNotNull(shadowOf(third.get()).getLastRequestedPermission());
        third.destroy();
        second.destroy();
    }

    @Test
    public void returnAdPageFinishesWithOkAndLetsTheYywPagesWaitingOnItGoOn() {
        List<String> ran = new ArrayList<>();
        // The listener is registered before the page opens. A count of one shows it ran once when
        // the page finished.
        CallbackRegistry.getInstance().addListener(() -> ran.add("waiting page"));
        open(AdPageActivity2.class, new Intent());
        assertEquals(1, ran.size());
    }

    @Test
    public void uninstallPageShowsItsLoadingViews() {
        UninstallAdPageActivity page = open(UninstallAdPageActivity.class, new Intent());
        assertNotNull(page.findViewById(R.id.text1_tv));
        // The test fixes the child order: the red-pocket loading view sits at index 0 and the
        // uninstall loading view at index 1.
        assertTrue(((SplashScreen) page.findViewById(R.id.view_splash)).getChildAt(0) instanceof RedPocketRewardLoadingView);
        assertTrue(((SplashScreen) page.findViewById(R.id.view_splash)).getChildAt(1) instanceof UninstallLoadingView);
    }
}
