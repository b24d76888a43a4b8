package com.syvetor.gzsyhsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.ad.core.config.AdConfigCache;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** What the ad tests give the app: the networks' app ids, the ad positions the server last sent, and a screen. */
final class AdTestSupport {
    private AdTestSupport() {
    }

    /** The app ids the app's config answer carries for GroMore and ToBid. */
    static void giveAppIds() throws Exception {
        AppConfigCache.getInstance().setAppCommonInfo(new JSONObject().put("csjAppid", "gromore-app").put("sigmobAppid", "tobid-app"));
    }

    /**
     * Ad positions as the ad server's last answer kept on the device (the request to the loopback base address fails,
     * so the kept answer is used); each position is read once so the layer holds it.
     */
    static void givePositions(Object[]... positions) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] p : positions) {
            list.put(new JSONObject().put("adposId", p[0]).put("adSourceType", p[1]).put("csjAdposId", p[2])
                    .put("csjAdposName", p[0]).put("adSource", p[3]).put("userGroup", "0123456789"));
        }
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MmkvProvider.getInstance().getMmkv(key).encode(key, new JSONObject().put("adConfigs", list).toString());
        for (Object[] p : positions) {
            Object[] found = new Object[1];
            AdConfigCache.getInstance().getPositionConfig((String) p[0], config -> found[0] = config);
            await(() -> found[0] != null);
        }
    }

    static Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    /** Runs the main looper and lets the background work go on until the condition holds. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Closes the full-screen ad page the way the user does. */
    static void closeFullScreen() {
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page != null && page.isShowing());
        page.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** The events the ad layer tells the caller, by name. */
    static class Events extends AdListener {
        final List<String> names = new CopyOnWriteArrayList<>();

        @Override public void onAdLoaded() { names.add("loaded"); }
        @Override public void onAdFailed(String msg) { names.add("failed"); }
        @Override public void onAdShowed() { names.add("showed"); }
        @Override public void onAdExposed() { names.add("exposed"); }
        @Override public void onAdError(AdErrorInfo error) { names.add("error"); }
        @Override public void onAdRewarded() { names.add("rewarded"); }
        @Override public void onVideoFinish() { names.add("videoFinished"); }
        @Override public void onAdClosed() { names.add("closed"); }
    }
}
