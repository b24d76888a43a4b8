/*
 * Robolectric checks the reward chain across two runs. A run loads a list of reward-video
 * positions, waits for the load callback's total, then starts the chain. It closes each
 * full-screen page as it appears and waits for the earned value. The second run loads one position
 * only and expects the chain to end after a single close.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.crjl.AdWaterfallManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The reward chain loads its positions, then shows them one after another until none is left; a new chain holds its own positions only. */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    @Test
    public void chainShowsEveryLoadedRewardAd() throws Exception {
        AdTestSupport.giveAppIds();
        AdTestSupport.givePositions(new Object[]{"chain1", AInfoAdSourceType.REWARD_VIDEO.getType(), "unit-chain1", "GRO_MORE"},
                new Object[]{"chain2", AInfoAdSourceType.REWARD_VIDEO.getType(), "unit-chain2", "GRO_MORE"});
        Double[] loaded = new Double[1];
        // The callback gets a Double total once the chain's positions have loaded; null means it
        // has not been called yet.
        AdWaterfallManager.getInstance().load(Arrays.asList("chain1", "chain2"), total -> loaded[0] = total);
        AdTestSupport.await(() -> loaded[0] != null);

        Activity activity = AdTestSupport.screen();
        Double[] earned = new Double[1];
        // The earned value is set once the chain has no position left to show.
        AdWaterfallManager.getInstance().start(activity, new JSONObject(), value -> earned[0] = value);
        for (int shown = 0; shown < 2; shown++) {
            // closeFullScreen asserts that the latest dialog is showing, so each close waits for
            // the next page to appear after the previous one was dismissed.
            AdTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AdTestSupport.closeFullScreen();
        }
        AdTestSupport.await(() -> earned[0] != null);
        // The chain here reports an earned value of exactly 0.0.
        assertEquals(0.0, earned[0], 0.0);

        // a later chain of one position shows that one alone
        loaded[0] = null;
        // Both values are reset to null so that each wait below can only be ended by this second
        // run.
        AdWaterfallManager.getInstance().load(Collections.singletonList("chain2"), total -> loaded[0] = total);
        AdTestSupport.await(() -> loaded[0] != null);
        earned[0] = null;
        AdWaterfallManager.getInstance().start(activity, new JSONObject(), value -> earned[0] = value);
        AdTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AdTestSupport.closeFullScreen();
        // The earned value must come after one close, so the new chain holds only "chain2".
        AdTestSupport.await(() -> earned[0] != null);
    }
}
