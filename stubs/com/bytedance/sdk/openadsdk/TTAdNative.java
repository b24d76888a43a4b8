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
