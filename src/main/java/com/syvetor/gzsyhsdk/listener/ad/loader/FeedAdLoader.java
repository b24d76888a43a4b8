/*
 * Loads one feed ad through TTAdNative with extra mediation settings. The ad is kept only when its
 * mediation manager reports express rendering. The first returned ad is stored in feedAd, given a
 * render listener and rendered, and only onRenderSuccess hands it to handleBestEcpmResult. So a
 * load is complete only after a successful render, and a render failure goes to onShowError.
 * doShow adds a dislike callback and places the rendered view in the container. onPrepare detaches
 * that view and destroys the ad.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class FeedAdLoader extends MediationEcpmAdapter {
    private TTFeedAd feedAd;

    public FeedAdLoader(AdLoader.LoadParams params) {
        super(params);
    }

    /**
     * The width works as in the banner path: 320 dp by default, or the container's inner pixel
     * width converted with px2dp. The mediation slot also carries several extra objects under keys
     * from StringDecryptor: a VideoOption with muted autoplay and policy 1, RequestParameters with
     * download confirm policy 2, Boolean.TRUE, the integers 1000 and 2000, and
     * DownAPPConfirmPolicy.NOConfirm.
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
                .setCodeId(placementId)
                .setAdCount(1)
                .setExpressViewAcceptedSize((float) width, 0)
                .setImageAcceptedSize(DisplayUtils2.dp2px(width), DisplayUtils2.dp2px(0))
                .setMediationAdSlot(createMediationSlotBuilder()
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .build())
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2)
                                .build())
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Boolean.TRUE)
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1000)
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2000)
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DownAPPConfirmPolicy.NOConfirm)
                        .build()) 
                .build();
    }

    @Override
    protected void onSuccessCallback() {
        // Without a context or placement id the load fails at once with code 500.
        if (null == context || TextUtils.isEmpty(placementId)) {
            this.onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        TTAdNative ttAdNative = this.createAdNative2();
        AdSlot adSlot = this.buildAdSlot();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() { 

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Three cases end the load with code 500: an empty result, an ad with no mediation
                // manager, and an ad that is not express.
                if (null == list || list.isEmpty()) {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    return;
                }
                feedAd = list.get(0);
                MediationNativeManager mediationNativeManager = feedAd.getMediationManager();
                if (mediationNativeManager == null) {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    return;
                }
                boolean isExpress = mediationNativeManager.isExpress();
                if (!isExpress) {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))); 
                    return;
                }
                // The listener has to be set before render() below, so that the render result
                // reaches it.
                feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                    @Override
                    public void onAdShow() {
                        // Unlike the banner path, there is no counter here, so every show event
                        // calls onShowSuccess.
                        onShowSuccess(feedAd, feedAd.getMediationManager());
                    }

                    @Override
                    public void onAdClick() {
                        onAdClicked();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1, boolean b) {
                        // The ad is offered to handleBestEcpmResult only once rendering has
                        // succeeded, so an ad that fails to render never gets that far.
                        handleBestEcpmResult(feedAd, feedAd.getMediationManager());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        onShowError(feedAd.getMediationManager(), new ResultInfo(code, msg));
                    }
                });
                // This starts rendering. The outcome arrives through onRenderSuccess or
                // onRenderFail above.
                feedAd.render();
            }

            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.INFO_FLOW;
    }

    @Override 
    public void onPrepare() {
        // The old view is taken out of its parent before the ad is destroyed, so the container
        // does not keep the previous ad's view.
        if (feedAd != null) {
            View adView = feedAd.getAdView();
            if (adView != null) {
                ViewUtils.removeFromParent(adView);
            }
            feedAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (feedAd == null || params == null || params.container == null) {
            return;
        }

        // Only express ads are shown. For any other kind, show returns without adding a view.
        MediationNativeManager mediationNativeManager = feedAd.getMediationManager();
        boolean isExpress = mediationNativeManager.isExpress();
        if (!isExpress) {
            return;
        }

        View adView = feedAd.getAdView();
        if (adView == null) {
            return;
        }

        feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String s, boolean b) {
                // A dislike selection removes the view and reports the ad as closed.
                ViewUtils.removeFromParent(adView);
                onAdClosed();
            }

            @Override
            public void onCancel() {

            }
        });

        // Detaching first avoids Android's IllegalStateException for a view that already has a
        // parent. removeAllViews leaves the feed view as the container's only child.
        ViewUtils.removeFromParent(adView);
        params.container.removeAllViews();
        params.container.addView(adView);
    }
}
