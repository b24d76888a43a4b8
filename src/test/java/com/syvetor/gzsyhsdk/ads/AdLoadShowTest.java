/*
 * Robolectric checks that an ad position loads and shows through the ad provider, for each network
 * and ad type, and what happens to an ad that is loaded but never shown and to a position the
 * layer does not know. Before each test, the setup stores the networks' app ids and one position
 * per network and type pair. Each pair's test then follows the same order: build a request, load
 * it, wait for "loaded", show it, and close the page if the ad is full-screen. It then checks the
 * listener's events and the position's daily show count.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.gzsyhsdk.cache2.PositionShowCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A position's ad is loaded through its network's waterfall and shown, for every ad type and both networks. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadShowTest {
    /**
     * The tests share this one provider instance, and every load and show goes through it.
     */
    private final IGZSyhService ads = ComponentManager.Companion.getInstance().getAdProvider();

    @Before
    public void positions() throws Exception {
        AdTestSupport.giveAppIds();
        // Twelve slots are filled by two networks times the enum's values, so the enum must have
        // six values; any more would throw ArrayIndexOutOfBoundsException.
        Object[][] positions = new Object[12][];
        int i = 0;
        for (String network : new String[]{"GRO_MORE", "TO_BID"}) {
            for (AInfoAdSourceType type : AInfoAdSourceType.values()) {
                // Each entry is id, type code, unit id and network; for example "GRO_MORE" with
                // FEED gives position "GRO_MOREFEED" and unit "unit-GRO_MOREFEED".
                positions[i++] = new Object[]{network + type, type.getType(), "unit-" + network + type, network};
            }
        }
        AdTestSupport.givePositions(positions);
    }

    @Test
    public void everyTypeLoadsAndShowsOnBothNetworks() {
        for (String network : new String[]{"GRO_MORE", "TO_BID"}) {
            for (AInfoAdSourceType type : AInfoAdSourceType.values()) {
                String position = network + type;
                // Each pair gets its own activity and an empty container, so the child count
                // checked later covers only this ad.
                Activity activity = AdTestSupport.screen();
                FrameLayout container = new FrameLayout(activity);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
                AdTestSupport.Events events = new AdTestSupport.Events();
                AdRequest request = new AdRequest();
                request.setContext(activity);
                request.setPositionId(position);
                request.setContainer(container);
                request.setListener(events);
                BasePopup popup = ads.loadAd(request);
                popup.load();
                AdTestSupport.await(() -> events.names.contains("loaded"));
                // The count is read before showing, so the test checks for exactly one more show
                // whatever earlier pairs or tests have counted.
                int shownBefore = PositionShowCounter.getInstance().getTodayShowCount(position);

                popup.showWithHost(activity, popup.getHost());
                // Full-screen ads show in a page dialog and leave the container empty, so either
                // an exposure or a new child ends the wait.
                AdTestSupport.await(() -> events.names.contains("exposed") || container.getChildCount() > 0);
                // Reward video, full video and interaction ads count as full-screen here; other
                // types must draw into the container.
                boolean fullScreen = type == AInfoAdSourceType.REWARD_VIDEO || type == AInfoAdSourceType.FULL_VIDEO
                        || type == AInfoAdSourceType.INTERACTION;
                if (fullScreen) {
                    // Closing the page the way a user does must produce the "closed" event before
                    // the checks that follow.
                    AdTestSupport.closeFullScreen();
                    AdTestSupport.await(() -> events.names.contains("closed"));
                } else {
                    assertEquals(position, 1, container.getChildCount());
                }
                // Exposure is required for every type, including the ones that ended the earlier
                // wait through the container.
                AdTestSupport.await(() -> events.names.contains("exposed"));
                assertTrue(position + " " + events.names, events.names.contains("showed"));
                assertEquals(position, shownBefore + 1, PositionShowCounter.getInstance().getTodayShowCount(position));
                if (type == AInfoAdSourceType.REWARD_VIDEO) {
                    assertTrue(position + " " + events.names, events.names.contains("rewarded"));
                }
            }
        }
    }

    @Test
    public void anUnloadedAdIsKeptForTheNextCallerOfItsPosition() {
        Activity activity = AdTestSupport.screen();
        AdRequest first = new AdRequest();
        first.setContext(activity);
        first.setPositionId("GRO_MOREFEED");
        AdTestSupport.Events firstEvents = new AdTestSupport.Events();
        first.setListener(firstEvents);
        BasePopup kept = ads.loadAd(first);
        kept.load();
        AdTestSupport.await(() -> firstEvents.names.contains("loaded"));
        kept.release();
        // Releasing the unshown ad must leave exactly one valid cache for the position.
        AdTestSupport.await(() -> ads.getValidCaches("GRO_MOREFEED", 6).size() == 1);

        AdRequest second = new AdRequest();
        second.setContext(activity);
        second.setPositionId("GRO_MOREFEED");
        AdTestSupport.Events secondEvents = new AdTestSupport.Events();
        second.setListener(secondEvents);
        ads.loadAd(second).load();
        AdTestSupport.await(() -> secondEvents.names.contains("loaded"));
        // The second caller's load takes the kept ad, so the position's cache is empty again.
        assertEquals(0, ads.getValidCaches("GRO_MOREFEED", 6).size());
    }

    @Test
    public void aPositionWithoutAnAdFails() {
        AdRequest request = new AdRequest();
        request.setContext(AdTestSupport.screen());
        request.setPositionId("no-such-position");
        AdTestSupport.Events events = new AdTestSupport.Events();
        request.setListener(events);
        ads.loadAd(request).load();
        AdTestSupport.await(() -> events.names.contains("failed"));

        // shown before any load: the show fails
        AdTestSupport.Events showEvents = new AdTestSupport.Events();
        request.setListener(showEvents);
        // A new popup from the same request is shown without ever being loaded, so the show
        // reports "error".
        ads.loadAd(request).showWithHost(AdTestSupport.screen(), request);
        AdTestSupport.await(() -> showEvents.names.contains("error"));
    }
}
