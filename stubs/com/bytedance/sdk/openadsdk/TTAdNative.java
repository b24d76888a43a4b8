// Stand-in for Pangle/GroMore TTAdNative (not served): a load fails when the slot has no code id,
// else delivers the slot's count of placeholder ads; results arrive on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        // Load and cached fire together here, while the real SDK reports cached only after the
        // video has been downloaded.
        load(slot, TTFullScreenVideoAd::new, ads -> {
            l.onFullScreenVideoAdLoad(ads.get(0));
            l.onFullScreenVideoCached(ads.get(0));
        }, l::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        load(slot, TTRewardVideoAd::new, ads -> {
            l.onRewardVideoAdLoad(ads.get(0));
            l.onRewardVideoCached(ads.get(0));
        }, l::onError);
    }

    /** The timeout does not matter here: the answer comes at once. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        load(slot, id -> new CSJSplashAd(context, id), ads -> {
            l.onSplashLoadSuccess(ads.get(0));
            l.onSplashRenderSuccess(ads.get(0));
        }, (code, msg) -> l.onSplashLoadFail(new CSJAdError(code, msg)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, id -> new TTNativeExpressAd(context, id), l::onNativeExpressAdLoad, l::onError);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        load(slot, id -> new TTFeedAd(context, id), l::onFeedAdLoad, l::onError);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
        load(slot, id -> new TTDrawFeedAd(context, id), l::onDrawFeedAdLoad, l::onError);
    }

    private <T> void load(AdSlot slot, Function<String, T> make, Consumer<List<T>> ok, BiConsumer<Integer, String> error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                error.accept(40004, "code id is empty");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(make.apply(slot.codeId));
            }
            ok.accept(ads);
        });
    }
}
