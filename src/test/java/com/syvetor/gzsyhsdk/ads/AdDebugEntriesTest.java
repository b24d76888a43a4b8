package com.syvetor.gzsyhsdk.ads;

import android.content.Intent;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.debug.ADebugModel;
import com.syvetor.gzsyhsdk.debug.activity.FeedTestActivity;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.vipgift.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The ad debug panel's entries, and the feed test page showing an ad loaded from the panel. */
@RunWith(RobolectricTestRunner.class)
public class AdDebugEntriesTest {

    @Test
    public void panelEntriesAndFeedTestPage() throws Exception {
        DebugModel model = new ADebugModel().buildDebugModel();
        assertEquals(4, model.items.size());

        AdTestSupport.giveAppIds();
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
        FeedTestActivity.mYGAdHolder = new AdLoader(params);
        FeedTestActivity.mYGAdHolder.loadAd();
        AdTestSupport.await(() -> loaded[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedTestActivity.class)
                .putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "debug-feed");
        FeedTestActivity page = Robolectric.buildActivity(FeedTestActivity.class, intent).setup().get();
        ViewGroup container = page.findViewById(R.id.fl_ad_container);
        AdTestSupport.await(() -> container.getChildCount() == 1);
    }
}
