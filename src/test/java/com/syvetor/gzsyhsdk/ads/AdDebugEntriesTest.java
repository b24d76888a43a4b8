/*
 * Exercises the ad debug panel. It covers the number of its entries, the feed test page showing an
 * ad loaded through AdLoader, and the splash entry's panel, whose edit rows load a splash ad and
 * open its test page. AdTestSupport supplies app ids and one ad position per test. Its await waits
 * until a condition holds, since loads and views complete after the call that starts them returns.
 */
package com.syvetor.gzsyhsdk.ads;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.debugtool.DebugActivity;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.debug.ADebugModel;
import com.syvetor.gzsyhsdk.debug.activity.FeedTestActivity;
import com.syvetor.gzsyhsdk.debug.activity.SplashTestActivity;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.vipgift.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ad debug panel's entries, and the feed test page showing an ad loaded from the panel. */
@RunWith(RobolectricTestRunner.class)
public class AdDebugEntriesTest {

    @Test
    public void panelEntriesAndFeedTestPage() throws Exception {
        // The panel built straight from ADebugModel must have four entries.
        DebugModel model = new ADebugModel().buildDebugModel();
        assertEquals(4, model.items.size());

        AdTestSupport.giveAppIds();
        // One position row, starting with the placement id the loader asks for and its source
        // type, followed by the row's other two values.
        AdTestSupport.givePositions(new Object[]{"debug-feed", AInfoAdSourceType.FEED.getType(), "unit-debug", "GRO_MORE"});
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = RuntimeEnvironment.getApplication();
        params.placementId = "debug-feed";
        boolean[] loaded = new boolean[1];
        params.listener = new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        };
        // The loader goes into FeedTestActivity's static holder before the page opens, so the page
        // finds an ad there instead of loading its own.
        FeedTestActivity.mYGAdHolder = new AdLoader(params);
        FeedTestActivity.mYGAdHolder.loadAd();
        // Waiting on the listener's flag means the page is opened only once the ad has loaded.
        AdTestSupport.await(() -> loaded[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedTestActivity.class)
                .putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "debug-feed");
        FeedTestActivity page = Robolectric.buildActivity(FeedTestActivity.class, intent).setup().get();
        ViewGroup container = page.findViewById(R.id.fl_ad_container);
        // Once the ad is shown, the page holds exactly one view in its container.
        AdTestSupport.await(() -> container.getChildCount() == 1);
        // the page turned: it opens again, its ad already handed back
        Robolectric.buildActivity(FeedTestActivity.class, intent).setup().recreate();
    }

    /** The splash entry's panel loads a splash ad for the typed position, and its test page shows that ad. */
    @Test
    public void splashPanelLoadsAnAdAndItsTestPageShowsIt() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"3001", AInfoAdSourceType.SPLASH.getType(), "unit-splash", "GRO_MORE"});
        // Points the utilities at this test's Application, since each test gets a new one.
        Utils.init(RuntimeEnvironment.getApplication());
        DebugModel model = ComponentManager.Companion.getInstance().getAdProvider().getDebugModel();
        // Clicking the view of item 1, the splash entry, sets up what DebugActivity then shows as
        // its panel.
        model.items.get(1).createView(RuntimeEnvironment.getApplication()).performClick();
        DebugActivity panel = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The panel's rows sit two levels under the content view; row 1 loads an ad and row 2
        // opens the test page.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        // Taking the toast count before the click lets the wait notice the toast that reports the
        // load.
        int toasts = ShadowToast.shownToastCount();
        confirm((ViewGroup) list.getChildAt(1), "3001");
        AdTestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        confirm((ViewGroup) list.getChildAt(2), "3001");
        // The splash test page is built from the intent the panel started, so it gets the position
        // typed into row 2.
        SplashTestActivity page = Robolectric.buildActivity(SplashTestActivity.class, shadowOf(panel).getNextStartedActivity())
                .setup().get();
        ViewGroup container = page.findViewById(R.id.fl_ad_container);
        AdTestSupport.await(() -> container.getChildCount() == 1);
    }

    /**
     * Each edit row holds its EditText at index 1 and its confirm button at index 2.
     */
    private static void confirm(ViewGroup editItem, String value) {
        ((EditText) editItem.getChildAt(1)).setText(value);
        editItem.getChildAt(2).performClick();
    }
}

