/*
 * Robolectric checks that the splash flow starts both ad networks once the privacy gate is agreed
 * to. The test stores app ids, starts the ad SDK with a config whose enabled flag is set, and asks
 * for a splash ad on a launch activity. It clicks "agree" if the gate dialog shows, then waits
 * until GroMore's SDK and the ToBid source both report ready.
 */
package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.popup.listener.AdStateListener;
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.listener.adapter.SourceManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Once the user agrees to the privacy policy at the launch gate, the ad layer starts GroMore and ToBid. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkStartTest {

    @Test
    public void networksStartAfterConsent() throws Exception {
        AdTestSupport.giveAppIds();
        IGZSyhService ads = ComponentManager.Companion.getInstance().getAdProvider();
        SdkConfig config = new SdkConfig();
        config.enabled = true;
        ads.initSdk(RuntimeEnvironment.getApplication(), config);
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record onFinish.
        boolean[] finished = new boolean[1];
        ads.showSplashAd(launch, new AdStateListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // The wait ends when the gate dialog shows or the splash finishes; if no gate shows, the
        // click is skipped.
        AdTestSupport.await(() -> finished[0] || gate() != null);
        Dialog gate = gate();
        if (gate != null) {
            View agree = gate.findViewById(R.id.agree);
            agree.performClick();
        }
        // The two networks must both be ready before the wait ends.
        AdTestSupport.await(() -> TTAdSdk.isSdkReady()
                && SourceManager.getInstance().getSource(GZSourceType.TO_BID).isReady());
    }

    /**
     * The latest dialog counts as the gate only while it is showing and holds the agree button;
     * otherwise this returns null.
     */
    private static Dialog gate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.agree) != null ? dialog : null;
    }
}
