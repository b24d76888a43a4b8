/*
 * Wraps one SDK interstitial object for a single placement and connects it to the shared loading
 * logic in AbstractAdLoader. Callers register load listeners through addListener, which puts them
 * into a pending list. When the SDK reports a load outcome, every pending listener is notified
 * through ThreadHelper.post, the list is emptied and the loader is marked idle. Showing goes
 * through prepareAndShow, which marks loading, takes an adapter from obtainCache and calls show on
 * it on the UI thread. show stores the display listener that playback, click and close events are
 * forwarded to, and a play start posts a preload so a fresh ad is fetched after one is consumed.
 */
package com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper;

import android.app.Activity;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitial;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialListener;
import com.syvetor.hhbt.sdk.interstitial.TBSyveTorInterstitialRequest;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterstitialAdapter extends AbstractAdLoader {

    private final TBSyveTorInterstitial interstitial;
    /**
     * Set by show and replaced on every show call; playback callbacks forward only to this one and
     * skip forwarding while it is null.
     */
    private TBSyveTorInterstitialListener listener;
    /**
     * Listeners waiting for the current load; the copy-on-write list lets the load callbacks
     * iterate a snapshot while other callers keep adding through loadAd.
     */
    private final List<TBSyveTorInterstitialListener> pendingListeners = new CopyOnWriteArrayList<>();

    public InterstitialAdapter(AType aType, Activity activity, TBSyveTorInterstitialRequest adRequest) {
        this.adType = aType;
        placementId = adRequest.getPlacementId();
        // log text is built but never emitted
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        interstitial = new TBSyveTorInterstitial(activity, adRequest);
        // The adapter installs its own SDK listener once, here, and fans events out itself, so
        // callers never attach to the SDK object directly.
        interstitial.setInterstitialAdListener(new TBSyveTorInterstitialListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                // Refreshes the ecpm data in the base class from the cached ads before pending
                // listeners hear about success, so anything they query already sees the new cache.
                updateEcpmMaps(interstitial.checkValidAdCaches());
                for (TBSyveTorInterstitialListener listener : pendingListeners) {
                    ThreadHelper.post(() -> listener.onInterstitialAdLoadSuccess(placementId));
                }
                // Emptying after notification means each waiting listener hears about a given load
                // outcome once, and the next load starts from an empty list.
                pendingListeners.clear();
                // Both load outcomes end the loading state, so the base class can accept another
                // load.
                markIdle();
            }

            @Override
            public void onInterstitialAdLoadError(TBSyveTorError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                for (TBSyveTorInterstitialListener listener : pendingListeners) {
                    ThreadHelper.post(() -> listener.onInterstitialAdLoadError(error, placementId));
                }
                pendingListeners.clear();
                markIdle();
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + InterstitialAdapter.this.placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                if (InterstitialAdapter.this.listener != null) {
                    InterstitialAdapter.this.listener.onInterstitialAdPlayStart(adInfo);
                }
                // Playback starting consumes the loaded ad, so the loader is set idle and a new
                // load is queued just below.
                markIdle();
                // Posted rather than called inline so the preload does not run inside the SDK
                // callback.
                ThreadHelper.post(() -> preloadInterstitial());
            }

            private void preloadInterstitial() {
                preload(interstitial);
            }

            @Override
            public void onInterstitialAdPlayError(TBSyveTorError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                if (InterstitialAdapter.this.listener != null) {
                    InterstitialAdapter.this.listener.onInterstitialAdPlayError(error, placementId);
                }
                // A play error also releases the loading state, but unlike a play start it queues
                // no preload.
                markIdle();
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + InterstitialAdapter.this.placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                // End, click and close are only forwarded; they change no loader state.
                if (InterstitialAdapter.this.listener != null) {
                    InterstitialAdapter.this.listener.onInterstitialAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + InterstitialAdapter.this.placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                if (InterstitialAdapter.this.listener != null) {
                    InterstitialAdapter.this.listener.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + InterstitialAdapter.this.placementId + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                if (InterstitialAdapter.this.listener != null) {
                    InterstitialAdapter.this.listener.onInterstitialAdClosed(adInfo);
                }
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> optionMap, TBSyveTorInterstitialListener wmInterstitialAdListener) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Stored before the SDK show call so that callbacks raised during display already reach
        // this listener.
        listener = wmInterstitialAdListener;
        interstitial.show(activity, optionMap);
    }

    public void destroy() {
        interstitial.destroy();
    }

    /**
     * Passes the SDK object, the pending list and the listener to loadAd in the base class; the
     * load callbacks above notify whatever that call leaves in pendingListeners.
     */
    public void addListener(TBSyveTorInterstitialListener wmInterstitialAdListener) {
        loadAd(interstitial, pendingListeners, wmInterstitialAdListener);
    }

    @Override
    public boolean isReady() {
        return interstitial.isReady();
    }

    @Override
    public List<AdInfo> getValidAdCaches() {
        return interstitial.checkValidAdCaches();
    }

    public TBSyveTorInterstitial getInterstitial() {
        return interstitial;
    }

    /**
     * Marks this loader as loading, then shows whatever adapter obtainCache returns; that adapter,
     * not necessarily this one, receives the show call and is the return value, so the caller
     * should keep it to query or destroy later.
     */
    public InterstitialAdapter prepareAndShow(Activity activity, HashMap<String, String> optionMap, TBSyveTorInterstitialListener wmInterstitialAdListener, boolean useSharedPool, AdSessionRecord eventDataBean) {
        markLoading();
        InterstitialAdapter adapter = (InterstitialAdapter) obtainCache(useSharedPool, eventDataBean);
        // Show is dispatched to the UI thread, so this method returns before the ad is displayed
        // and display callbacks arrive afterwards.
        ThreadHelper.runOnUiThread(() -> adapter.show(activity, optionMap, wmInterstitialAdListener));
        return adapter;
    }
}
