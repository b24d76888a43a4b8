/*
 * Loads one banner express ad through TTAdNative, sized to the width of the container in the load
 * parameters, and later places the ad's view in that container. onSuccessCallback builds the slot
 * and requests the ad, keeps the first result in expressAd and passes it with its mediation
 * manager to handleBestEcpmResult. doShow then adds interaction and dislike listeners to that
 * stored ad and swaps its view into the container. onPrepare destroys the ad held from an earlier
 * load. showCount makes sure only the first show event is reported.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdLoader extends MediationEcpmAdapter {
    private TTNativeExpressAd expressAd;

    public BannerAdLoader(AdLoader.LoadParams params) {
        super(params);
    }

    /**
     * The width is in dp and stays at 320 when there is no container or when the container's inner
     * width is not positive, for example before layout, when getWidth() is still 0. With a 1080 px
     * container and 24 px padding on each side, 1032 px is passed to px2dp. The same width is
     * given to both the express view size and the image size, with height 0.
     */
    private AdSlot buildAdSlot() {
        int width = 320;
        if (params != null && params.container != null) {
            int viewportWidth = params.container.getWidth() - params.container.getPaddingStart() - params.container.getPaddingEnd();
            if (viewportWidth > 0) {
                width = DisplayUtils2.px2dp(viewportWidth);
            }
        }
        return createAdSlotBuilder()
                .setMediationAdSlot(createMediationSlotBuilder().build())
                .setCodeId(placementId)
                .setAdCount(1)
                .setExpressViewAcceptedSize((float) width, 0)
                .setImageAcceptedSize(DisplayUtils2.dp2px(width), DisplayUtils2.dp2px(0))
                .build();
    }

    /**
     * Counts every onAdShow callback over the life of this loader. It is private and never reset
     * here, so a later show from the same loader is not reported again.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    @Override
    protected void onSuccessCallback() {
        // A request needs a context and a non-empty placement id. Without them the load fails with
        // code 500 and the SDK is never called.
        if (null == context || TextUtils.isEmpty(placementId)) {
            this.onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        TTAdNative ttAdNative = this.createAdNative2();
        AdSlot adSlot = this.buildAdSlot();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (null == list || list.isEmpty()) {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    return;
                }
                // Only the first ad is used, which matches the count of 1 set in the slot.
                expressAd = list.get(0);
                handleBestEcpmResult(expressAd, expressAd.getMediationManager());
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.BANNER;
    }

    @Override
    public void onPrepare() {
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // If nothing has loaded or there is no container to show in, show does nothing and reports
        // nothing.
        if (null == expressAd || null == params || null == params.container) {
            return;
        } 
        View adView = expressAd.getExpressAdView();
        if (null == adView) {
            return;
        }
        
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                BannerAdLoader.this.onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                onAdClosed();
            }

            @Override
            public void onAdShow(View view, int type) {
                // The counter goes up on every show event, so the check below lets the first one
                // through and drops the rest.
                int showCount = BannerAdLoader.this.showCount.incrementAndGet();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String showMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + showCount;
                // only the first show is reported
                if (showCount > 1) {
                    return;
                }
                // The inherited onShown and onStarted flags are cleared just before onShowSuccess
                // is called.
                onShown = false;
                onStarted = false;
                onShowSuccess(expressAd, expressAd.getMediationManager());
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure is reported as a show error, carrying the SDK's code and
                // message.
                onShowError( expressAd.getMediationManager(), new ResultInfo(i, s));
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String s, boolean b) {
                // Choosing a dislike option takes the banner off screen and reports it as closed.
                ViewUtils.removeFromParent(adView);
                onAdClosed();
            }

            @Override
            public void onCancel() {

            }
        });
        // The view is detached from any earlier parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added. Clearing the
        // container leaves the banner as its only child.
        ViewUtils.removeFromParent(adView); 
        this.params.container.removeAllViews();
        this.params.container.addView(adView);
    }
}
