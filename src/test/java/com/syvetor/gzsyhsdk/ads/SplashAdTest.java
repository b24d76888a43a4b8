/*
 * Robolectric checks the splash ad. The first test stores a splash position, turns splash on, maps
 * the build's splash code to that position by reflection, and opens the start page. It passes the
 * gate, waits for the ad to take the whole content, then clicks the skip button and expects the
 * page to finish. The second test gives no position and expects the splash to finish at once
 * without any state. After each test, splash is switched off and the mapping cleared, so whichever
 * test runs next starts with no position.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.syvetor.basis.ad.RemoteConfig;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.main.StartFlowAdPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a splash page asks the ad layer for its splash ad once the privacy gate is passed. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * Without this reset, a splash position from the first test could still be set in the second
     * test, which needs none.
     */
    @After
    public void noSplashPosition() throws Exception {
        MmkvProvider.getInstance().getMmkv("AbTestManager").encode("splashEnabled", false);
        positionFor(null);
    }

    /** The server's config maps the build's splash code (hidden, empty) to a position; its field names are hidden. */
    private static void positionFor(String position) throws Exception {
        // Reflection replaces RemoteConfig's private map: a single-entry map whose value is the
        // given position, or null when the position is null.
        Field map = RemoteConfig.class.getDeclaredField("configMap");
        map.setAccessible(true);
        map.set(RemoteConfig.getInstance(), position == null ? null : Collections.singletonMap("", position));
    }

    /**
     * Clicks agree only while the gate dialog is showing and holds the button, so the call does
     * nothing when no gate is shown.
     */
    private static void agreeIfAsked() {
        Dialog gate = ShadowDialog.getLatestDialog();
        if (gate != null && gate.isShowing() && gate.findViewById(R.id.agree) != null) {
            gate.findViewById(R.id.agree).performClick();
        }
    }

    @Test
    public void aSplashPageShowsItsPositionsAdInThePageAndEndsWhenItCloses() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"SPLASH", AInfoAdSourceType.SPLASH.getType(), "unit-splash", "GRO_MORE"});
        MmkvProvider.getInstance().getMmkv("AbTestManager").encode("splashEnabled", true);
        positionFor("SPLASH");
        // The simulated clock is moved forward 2 seconds before the page is built.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        StartFlowAdPageActivity page = Robolectric.buildActivity(StartFlowAdPageActivity.class).setup().get();
        agreeIfAsked();
        // the ad takes the page's content, its splash view included, until it closes
        ViewGroup content = page.findViewById(android.R.id.content);
        AdTestSupport.await(() -> content.getChildCount() == 1 && page.findViewById(com.syvetor.main.R.id.view_splash) == null);
        // The page stays open while the ad is shown.
        assertFalse(page.isFinishing());

        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // the ad's skip button ("X")
        // One idle of the main looper runs the work queued by the click, after which the page must
        // be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAPositionTheSplashEndsAtOnceWithNoAdState() {
        List<Integer> states = new ArrayList<>();
        boolean[] finished = new boolean[1];
        Activity activity = AdTestSupport.screen();
        // This test gives no app ids and no positions, relying on the reset done after the other
        // test.
        ComponentManager.Companion.getInstance().getAdProvider().showSplashAd(activity, new AdStateListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        agreeIfAsked();
        ShadowLooper.idleMainLooper();
        // The splash must finish within one looper idle after the gate, having reported no state
        // at all.
        assertTrue(finished[0]);
        assertEquals(Collections.emptyList(), states);
    }
}
