/*
 * Robolectric checks the full-screen ad page: it opens a popup for a feed position, waits for the
 * load, starts the page with that popup, and builds the page from the intent the host recorded.
 * The ad must fill the page's container, and a tap on the page's content must finish it and report
 * "closed".
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.style.CPOnSPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen ad page: its ad is loaded first, then shown in the page's container; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class CPOnSPageTest {

    @Test
    public void pageShowsItsAdAndClosesOnTap() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"page", AInfoAdSourceType.FEED.getType(), "unit-page", "GRO_MORE"});
        Activity host = AdTestSupport.screen();
        AdTestSupport.Events events = new AdTestSupport.Events();
        // open returns the popup and starts its load, and the listener receives the "loaded"
        // event.
        BasePopup popup = CPOnSPage.Companion.open(host, "page", 300, 200, events);
        AdTestSupport.await(() -> events.names.contains("loaded"));

        CPOnSPage.Companion.start(host, 300, 200, true, popup);
        // Robolectric records started activities instead of launching them, so the page is built
        // from the intent the host recorded.
        CPOnSPage page = Robolectric.buildActivity(CPOnSPage.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AdTestSupport.await(() -> events.names.contains("showed"));
        ViewGroup container = page.findViewById(R.id.fl_container);
        assertEquals(1, container.getChildCount());

        // The close happens during the click itself, since both checks run with no looper idle.
        page.findViewById(android.R.id.content).performClick();
        assertTrue(page.isFinishing());
        assertTrue(events.names.contains("closed"));
    }
}
