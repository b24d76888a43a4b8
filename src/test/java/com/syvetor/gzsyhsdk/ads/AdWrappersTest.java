/*
 * Robolectric checks the ad wrappers that other parts of the app use, the ECPM probe started with
 * the app, and a manual load by the cache center. Setup stores app ids and three positions: a
 * GroMore feed position, a ToBid reward position for the center, and reward position "1001" for
 * the probe. Each wrapper loads the feed position and shows it in its own container. The probe
 * test first resets static state through reflection so that the app start and the probe run again.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvetor.basis.cm.CMAutoACenter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.main.ad.AdLoadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The ad wrappers the other parts use load and show a position's ad; the cache center loads a position and reports its caches. */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {

    @Before
    public void positions() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"wrapped", AInfoAdSourceType.FEED.getType(), "unit-wrapped", "GRO_MORE"},
                new Object[]{"center", AInfoAdSourceType.REWARD_VIDEO.getType(), "unit-center", "TO_BID"},
                new Object[]{"1001", AInfoAdSourceType.REWARD_VIDEO.getType(), "unit-probe", "GRO_MORE"});
    }

    @Test
    public void mainHongbaoAndYywWrappersLoadAndShow() {
        Activity activity = AdTestSupport.screen();
        for (int i = 0; i < 3; i++) {
            // Each wrapper gets a new empty container, so the check below counts only its own ad.
            FrameLayout container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
            AdTestSupport.Events events = new AdTestSupport.Events();
            if (i == 0) {
                com.syvetor.main.ads.AdLoader ad = new com.syvetor.main.ads.AdLoader(activity, "wrapped", container, events);
                ad.loadWithDefaultTimeout();
                AdTestSupport.await(() -> events.names.contains("loaded"));
                ad.showAdInActivity(activity);
            } else if (i == 1) {
                com.syvetor.hongbao.ad.AdLoader ad = new com.syvetor.hongbao.ad.AdLoader(activity, "wrapped", container, events);
                ad.loadWithDefaultTimeout();
                AdTestSupport.await(() -> events.names.contains("loaded"));
                // This wrapper shows the ad by calling load(activity) once the ad has loaded.
                ad.load(activity);
            } else {
                com.syvetor.yyw.keys.AdLoader ad = new com.syvetor.yyw.keys.AdLoader(activity, "wrapped", container, events);
                ad.loadAdWithDefaultTimeout();
                AdTestSupport.await(() -> events.names.contains("loaded"));
                ad.show(activity);
            }
            AdTestSupport.await(() -> events.names.contains("exposed"));
            // The exposure and exactly one child must appear for each of the three wrappers.
            assertEquals("wrapper " + i, 1, container.getChildCount());
        }
    }

    /** The app's start runs the ECPM probe once per run; it waits for its position, loads it and then lets waiting work go on. */
    @Test
    public void ecpmProbeStartsWithTheAppAndLoadsThePositionItIsGiven() throws Exception {
        // The probe's singleton and the starter's started flag are reset, so getInstance builds a
        // new probe and ensureStarted runs the app start again.
        for (String[] field : new String[][]{{"com.syvetor.main.ad.AdLoadManager", "instance"}, {"com.syvetor.main.diagnostics.AppStarter", "started"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            // Boolean fields are set to false, and any other field to null.
            f.set(null, f.getType() == boolean.class ? false : null);
        }
        // The ad switch is stored as on in the store named after AbTestManager before the app
        // start reads it.
        MmkvProvider.getInstance().getMmkv(AbTestManager.class.getSimpleName()).encode("adSwitchOn", true);
        ComponentManager.Companion.getInstance().getSdkManager().ensureStarted();

        AdLoadManager probe = AdLoadManager.getInstance();
        // The number 1001 matches the "1001" position given in setup; the test expects a current
        // request right after this call.
        probe.updatePlacement(1001);
        assertNotNull(probe.currentRequest);
        boolean[] ended = new boolean[1];
        probe.prepare(() -> ended[0] = true);
        AdTestSupport.await(() -> ended[0]);
        // After preparing, the request's config names the given position as the string "1001".
        assertEquals("1001", probe.currentRequest.getConfig().getPositionId());
    }

    @Test
    public void cacheCenterLoadsAPositionAndReportsItsCaches() {
        IGZSyhService ads = ComponentManager.Companion.getInstance().getAdProvider();
        List<Integer> states = new CopyOnWriteArrayList<>();
        Object[] caches = new Object[1];
        CMAutoACenter.Companion.getInstance().manualLoadA("center", state -> {
            states.add(state);
            return Unit.INSTANCE;
        }, loaded -> {
            caches[0] = loaded;
            return Unit.INSTANCE;
        });
        AdTestSupport.await(() -> caches[0] != null);
        // The manual load reports exactly two state changes.
        assertEquals(2, states.size());
        // The reported set is as large as the provider's valid cache list for the position.
        assertEquals(ads.getValidCaches("center", 6).size(), ((Set<?>) caches[0]).size());
    }
}
