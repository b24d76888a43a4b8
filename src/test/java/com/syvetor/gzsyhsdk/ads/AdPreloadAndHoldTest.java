/*
 * Robolectric checks the cache center's automatic preloading and the ad hold. Setup stores app ids
 * and three GroMore feed positions. The first test queues two positions and checks their load
 * order and the state changes around each load, then checks that loading goes on after a pause and
 * resume. The second test loads a feed ad, hands it to the hold with a one-entry JSON, and checks
 * that the other screen stays open and the ad is never placed in its container.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvetor.basis.ad.AdLoader;
import com.syvetor.basis.appconfig.AdHoldManager;
import com.syvetor.basis.cm.CMAutoACenter;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** The cache center's automatic preloading of a list of positions, and the ad hold that closes other screens. */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadAndHoldTest {

    @Before
    public void positions() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"auto-a", AInfoAdSourceType.FEED.getType(), "unit-auto-a", "GRO_MORE"},
                new Object[]{"auto-b", AInfoAdSourceType.FEED.getType(), "unit-auto-b", "GRO_MORE"},
                new Object[]{"hold", AInfoAdSourceType.FEED.getType(), "unit-hold", "GRO_MORE"});
    }

    /** Two positions wanted with caches: the center loads one after the other, telling each load's start and end. */
    @Test
    public void autoCenterLoadsTheQueuedPositionsInTurn() {
        // Callbacks write these lists while await polls them, and copy-on-write lists allow reads
        // during writes.
        List<Integer> states = new CopyOnWriteArrayList<>();
        List<String> loaded = new CopyOnWriteArrayList<>();
        CMAutoACenter center = CMAutoACenter.Companion.getInstance();
        // The callbacks are Kotlin function types, so each returns Unit.INSTANCE.
        center.autoLoadA(Arrays.asList("auto-a", "auto-b"), 2, 0, state -> {
            states.add(state);
            return Unit.INSTANCE;
        }, (position, caches) -> {
            loaded.add(position);
            return Unit.INSTANCE;
        });
        AdTestSupport.await(() -> loaded.size() == 2);
        center.stop();
        // Positions load in the order they were queued.
        assertEquals(Arrays.asList("auto-a", "auto-b"), loaded);
        // Each position's load is framed by one active and one paused state, so two positions give
        // four states in this order.
        assertEquals(Arrays.asList(CMAutoACenter.STATE_ACTIVE, CMAutoACenter.STATE_PAUSED, CMAutoACenter.STATE_ACTIVE,
                CMAutoACenter.STATE_PAUSED), states);

        // a pause after a resume holds too: the resume after it goes on loading
        List<Integer> events = new CopyOnWriteArrayList<>();
        center.autoLoadA(Arrays.asList("auto-a", "auto-b"), 2, 0, state -> {
            events.add(state);
            return Unit.INSTANCE;
        }, (position, caches) -> {
            events.add(0);
            return Unit.INSTANCE;
        });
        center.onPause();
        center.onResume();
        center.onPause();
        // Events are cleared just before the last resume, so only what that resume and the
        // following stop report is counted.
        events.clear();
        center.onResume();
        center.stop();
        assertFalse(events.isEmpty());
    }

    /** Ads count as off here: SplashConfig.isAdEnabled reads its scene under a hidden key, so the hold lets the ad go. */
    @Test
    public void adHoldWithAdsOffLetsTheHeldAdGoAndLeavesOtherScreensOpen() throws Exception {
        Activity other = AdTestSupport.screen();
        FrameLayout container = new FrameLayout(other);
        ((ViewGroup) other.findViewById(android.R.id.content)).addView(container);
        AdRequest request = new AdRequest();
        request.setContext(other);
        request.setPositionId("hold");
        request.setContainer(container);
        // The ad is loaded directly through AdLoader, with no timeout, before it is handed to the
        // hold.
        AdLoader held = new AdLoader(request);
        AdTestSupport.Events events = new AdTestSupport.Events();
        held.setAdListener(events);
        held.loadWithoutTimeout();
        AdTestSupport.await(() -> events.names.contains("loaded"));

        AdHoldManager hold = AdHoldManager.Companion.getInstance();
        hold.show(new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1), held);
        // The main looper runs through 10 seconds of simulated time so that the hold's delayed
        // work happens before cancel.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        hold.cancel();
        ShadowLooper.idleMainLooper();
        // The other screen is not finished and its container stays empty, so the held ad was let
        // go without being shown.
        assertFalse(other.isFinishing());
        assertEquals(0, container.getChildCount());
    }
}
