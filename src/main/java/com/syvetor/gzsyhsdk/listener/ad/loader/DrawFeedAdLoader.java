/*
 * Loads and shows a single express-rendered Draw video ad through the Pangle (TTAdNative)
 * mediation API. onSuccessCallback checks context and placement, builds an AdSlot sized to the
 * host container, and requests one ad. A loaded ad is kept in drawFeedAd and rendered at once;
 * only a successful render reports an eCPM result through handleBestEcpmResult. doShow later puts
 * the rendered view into params.container, and onPrepare destroys any ad held from a previous
 * load.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

//Draw视频广告
public class DrawFeedAdLoader extends MediationEcpmAdapter {

    /**
     * Holds the first ad of the last successful load; doShow and onPrepare both read it, so a show
     * before rendering finishes does nothing.
     */
    private TTDrawFeedAd drawFeedAd;
    public DrawFeedAdLoader(AdLoader.LoadParams loadParams) {
        super(loadParams);

    }

    /**
     * Sizes the slot to the container's inner width in dp. For example, a 1080 px container with
     * 24 px padding on each side gives 1032 px, which px2dp then converts to dp.
     */
    private AdSlot buildAdSlot() {
        int expressViewWidth;
        AdLoader.LoadParams mRequest = params;
        // The assignment inside the condition computes the width only when params and container
        // exist; a container not yet laid out reports width 0 and takes the fallback.
        if (mRequest == null || mRequest.container == null
                || (expressViewWidth = mRequest.container.getWidth() - mRequest.container.getPaddingStart() - mRequest.container.getPaddingEnd()) <= 0) {
            // Fallback width in dp, used when there is no container or its content width is zero
            // or negative.
            expressViewWidth = 320;
        } else {
            expressViewWidth = DisplayUtils2.px2dp(expressViewWidth);
        }
        // Height 0 in the express size lets the SDK choose the height for the given width. The
        // image size is converted back from dp to px for setImageAcceptedSize.
        AdSlot adSlot = createAdSlotBuilder()
                .setCodeId(placementId)//广告位id
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .setImageAcceptedSize(DisplayUtils2.dp2px(expressViewWidth), DisplayUtils2.dp2px(0))
                .setMediationAdSlot(createMediationSlotBuilder()
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new VideoOption.Builder()
                                .setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                        .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new RequestParameters.Builder().downloadAppConfirmPolicy(2).build()).build())
                .build();
        return adSlot;
    }

    @Override
    protected void onSuccessCallback() {
        // Fails early with code 500 rather than issuing a request that has no context or placement
        // id.
        if (context == null || TextUtils.isEmpty(placementId)){
            onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{})));
            return;
        }
        TTAdNative mTTAdNative = createAdNative2();
        //加载广告，使用AdSlot配置广告，请求成功回调onDrawFeedAdLoad，失败回调onError
        mTTAdNative.loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed(new ResultInfo(code, message));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{},
                            new byte[]{})));
                    return;
                }
                // Only the first ad is used, matching setAdCount(1) in the slot.
                drawFeedAd = ads.get(0);
                MediationNativeManager manager = drawFeedAd.getMediationManager();
                if (manager != null){
                    // Only express ads are supported; a native (non-express) result is reported as
                    // a load failure, since doShow also requires isExpress.
                    if (manager.isExpress()){
                        drawFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                            @Override
                            public void onAdClick() {
                                onAdClicked();
                            }

                            @Override
                            public void onAdShow() {
                                // Impression is reported with the ad and its mediation manager;
                                // click and close are reported separately through onAdClicked and
                                // onAdClosed.
                                onShowSuccess(drawFeedAd,drawFeedAd.getMediationManager());
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                onAdLoadFailed(new ResultInfo(code, msg));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                                // The ad counts as loaded only after rendering succeeds; a render
                                // failure reports a load failure instead.
                                handleBestEcpmResult(drawFeedAd, drawFeedAd.getMediationManager());
                            }
                        });
                        // Rendering starts immediately after load, before any show request, so the
                        // view is ready by the time doShow runs.
                        drawFeedAd.render();
                    }else {
                        onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{},
                                new byte[]{})));
                    }
                }else {
                    onAdLoadFailed(new ResultInfo(500, StringDecryptor.decrypt(new byte[]{},
                            new byte[]{})));
                }
            }
        });
    }

    @Override
    public AType getAdType() {
        return AType.DRAW_VIDEO;
    }

    @Override
    public void onPrepare() {
        if (drawFeedAd != null){
            drawFeedAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Show is silently skipped unless an express ad and a target container are both present.
        if (drawFeedAd == null || params == null || params.container == null || !drawFeedAd.getMediationManager().isExpress()){
            return;
        }
        View adView = drawFeedAd.getAdView();
        if (adView == null){
            return;
        }
        // The dislike callback needs the showing Activity; picking a dislike reason removes the ad
        // view and reports the ad as closed.
        drawFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                ViewUtils.removeFromParent(adView);
                onAdClosed();
            }

            @Override
            public void onCancel() {
            }
        });
        // Detaching first avoids Android's IllegalStateException when a view that already has a
        // parent is added again, for example on a repeated show.
        ViewUtils.removeFromParent(adView);
        params.container.removeAllViews();
        params.container.addView(adView);

    }
}
