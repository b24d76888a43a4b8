/*
 * Drives one splash ad through SplashAdWrapper2. doShow2 builds the request and wrapper, and its
 * listener feeds load, present, click and close events back into the base adapter. doShow later
 * places the loaded ad into the container from the load params. The wrapper field is shared by
 * these methods; doShow2 replaces it and onPrepare destroys the current one. doShow succeeds only
 * after the wrapper reports ready; otherwise it reports a show failure with code 503.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper.SplashAdWrapper2;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

/**
 * 开屏广告
 */
public class SplashAdapter extends AbstractAdAdapter {

    /**
     * Null until doShow2 runs. The listener callbacks read this field, and bindListener is called
     * only after the field holds the new wrapper.
     */
    private SplashAdWrapper2 splashLoader;

    public SplashAdapter(AdLoader.LoadParams loadParams) {
        super(loadParams);
    }

    @Override
    public boolean isLoadFailed() {
        return super.isLoadFailed() && splashLoader != null && splashLoader.isReady();
    }

    @Override
    public AType getAdType() {
        return AType.SPLASH;
    }

    @Override
    public void onPrepare() {
        // Destroys the previous wrapper before a new load. The field keeps the destroyed reference
        // until doShow2 assigns a new one.
        if (splashLoader != null) {
            splashLoader.destroy();
        }
    }

    @Override
    protected void doShow2(Activity activity) {
        String adNetworkId = getPosId();

        Map<String, Object> params = buildSizeParams();
        // The request carries the placement id, the position id and the size parameters built by
        // the base adapter, with automatic hiding of the ad turned off.
        TBSyveTorSplashRequest request = new TBSyveTorSplashRequest(placementId, adNetworkId, params);
        request.setDisableAutoHideAd(true);
        splashLoader = new SplashAdWrapper2(activity, request, new TBSyveTorSplashListener() {
            @Override
            public void onSplashAdSuccessLoad(String placementId2) {
                // The valid ads, the eCPM map and the bid map are all read from the wrapper
                // through the field.
                applyEcpmResults(splashLoader.getValidAds(), splashLoader.getEcpmMap(), splashLoader.getBidMap());
                // ECPM结果填充后再上报加载完成
                onAdLoaded();
            }

            @Override
            public void onSplashAdFailToLoad(TBSyveTorError iSyveTorError, String s) {
                reportLoadFailure(iSyveTorError);
            }

            @Override
            public void onSplashAdSuccessPresent(com.syvetor.hhbt.sdk.models.AdInfo adInfo) {
                // The ad info is stored and the wrapper's splash object is registered before the
                // base is notified, so that notification sees both.
                setCurrentAdInfo(adInfo);
                registerAdObject(splashLoader.getSplash());
                onAdClicked2();
            }

            @Override
            public void onSplashAdClicked(com.syvetor.hhbt.sdk.models.AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onSplashClosed(com.syvetor.hhbt.sdk.models.AdInfo adInfo, TBSyveTorSplashEye iSyveTorSplashEye) {
                // A closeType of 2 reports a skip before the close; every other value reports only
                // the close.
                if(adInfo.closeType == 2){
                    onSkippedVideo();
                    onAdClosed();
                }else{
                    onAdClosed();
                }
            }
        }, getPosId(), this.params.preload, this.params.bidding, reporter);
        splashLoader.bindListener();
    }

    @Override
    protected void doShow(Activity activity) {
        // The ad is shown only when the wrapper, the params and the container all exist and the
        // wrapper is ready. That path returns early; every other path falls through to the show
        // failure at the end.
        if (splashLoader != null && params != null && params.container != null) {
            if (splashLoader.isReady()) {
                splashLoader.show(params.container);
                return;
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
        } else {
            if (splashLoader == null){
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
            if (params == null){
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }else if (params.container == null){
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
        // 未就绪或缺少容器时上报展示失败
        onAdShowFailed(new ResultInfo(503, StringDecryptor.decrypt(new byte[]{},
                new byte[]{})));
    }
}
