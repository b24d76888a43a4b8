/*
 * Loads and shows one splash ad through TBSyveTorSplash and routes its callbacks. Load outcomes go
 * to every listener in pendingListeners. Each call is posted through ThreadHelper, then the list
 * is cleared and the loader is marked idle. Click, present and close go only to the single
 * splashListener set at show time. showSplashAd marks the loader as loading, asks the base class
 * for a cached wrapper, shows that wrapper on the UI thread and returns it. After a successful
 * present, a preload of the next splash is posted.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplash;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashEye;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashListener;
import com.syvetor.hhbt.sdk.splash.TBSyveTorSplashRequest;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplashAdWrapper extends AbstractAdLoader {
    /**
     * This list is copy-on-write, so each for-each loop below runs over a snapshot taken when the
     * loop starts.
     */
    private final List<TBSyveTorSplashListener> pendingListeners = new CopyOnWriteArrayList<>();
    private final TBSyveTorSplash splashAd;
    /**
     * This stays null until a show happens. Until then, click, present and close events are
     * dropped by the null checks.
     */
    private TBSyveTorSplashListener splashListener;

    public SplashAdWrapper(Activity activity, TBSyveTorSplashRequest wMSplashAdRequest) {
        this.adType = AType.SPLASH;
        this.placementId = wMSplashAdRequest.getPlacementId();
StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String nL = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        
        this.splashAd = new TBSyveTorSplash(activity, wMSplashAdRequest, new TBSyveTorSplashListener() {
            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
                String nL2 = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) +placementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
                
                if (splashListener != null) {
                    splashListener.onSplashAdClicked(adInfo);
                }
            }

            @Override
            public void onSplashAdFailToLoad(TBSyveTorError wmAdapterError, String adPlacementId) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
                String nL2 = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + adPlacementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
                
                for(TBSyveTorSplashListener listener : pendingListeners){
                    // Each listener is called later from a posted task, not inside this callback.
                    // The clear that follows runs before those tasks do.
                    ThreadHelper.post(() -> listener.onSplashAdFailToLoad(wmAdapterError, adPlacementId));
                }
                pendingListeners.clear();
                markIdle();
            }

            @Override
            public void onSplashAdSuccessLoad(String adPlacementId) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
                String nL2 = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + adPlacementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
                
                // The eCPM maps are refreshed from the splash's current valid caches before any
                // success callback is posted.
                updateEcpmMaps(SplashAdWrapper.this.splashAd.checkValidAdCaches());
                for(TBSyveTorSplashListener listener : pendingListeners){
                    ThreadHelper.post(() -> listener.onSplashAdSuccessLoad(adPlacementId));
                }
                pendingListeners.clear();
                markIdle();
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
                String nL2 = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
                
                if (splashListener != null) {
                    splashListener.onSplashAdSuccessPresent(adInfo);
                }
                // The loader is marked idle once the ad is on screen. Only then is the preload of
                // the next ad posted.
                markIdle();
                // preload next
                ThreadHelper.post(() -> preloadSplashAd());
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, TBSyveTorSplashEye wMSplashEyeAd) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
                String nL2 = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
                
                if (splashListener != null) {
                    splashListener.onSplashClosed(adInfo, wMSplashEyeAd);
                }
            }
            
            // This helper inside the anonymous listener hands the outer splash to the base class's
            // preload.
            private void preloadSplashAd(){
                preload(SplashAdWrapper.this.splashAd);
            }
        });

    }

    /**
     * The listener is set before showAd so that present, click and close callbacks triggered by
     * the show find it non-null.
     */
    private void showAdInContainer(ViewGroup adContainer, TBSyveTorSplashListener splashListener) {
StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String nL = this + StringDecryptor.decrypt(new byte[]{},new byte[]{}) +placementId + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        
        this.splashListener = splashListener;
        splashAd.showAd(adContainer);
    }
    
    public void destroy(){
        splashAd.destroy();
    }
    
    public void loadWithListener(TBSyveTorSplashListener splashAdListener){
        // The shared pending list is passed to the base loadAd. Whatever that method queues there
        // is notified and cleared by the load callbacks above.
        loadAd(splashAd, pendingListeners, splashAdListener);
    }

    @Override
    public boolean isReady(){
        return splashAd.isReady();
    }
    
    @Override
    public List<AdInfo> getValidAdCaches(){
        return splashAd.checkValidAdCaches();
    }
    
    public TBSyveTorSplash getSplashAd(){
        return splashAd;
    }

    public SplashAdWrapper showSplashAd(ViewGroup adContainer, TBSyveTorSplashListener listener, boolean sharedCache,
                                        AdSessionRecord eventData) {
        markLoading();
        // obtainCache may return another wrapper, so the show happens on that wrapper. The cast
        // throws if it is not a SplashAdWrapper.
        SplashAdWrapper finalWrapper = (SplashAdWrapper) obtainCache(sharedCache, eventData);
        // The show touches a ViewGroup, so it runs on the UI thread. This method may return before
        // the ad is shown.
        ThreadHelper.runOnUiThread(() -> {
            finalWrapper.showAdInContainer(adContainer, listener);
        });

        // Callers should keep the returned wrapper, since it may differ from this one.
        return finalWrapper;
    }
    

}
