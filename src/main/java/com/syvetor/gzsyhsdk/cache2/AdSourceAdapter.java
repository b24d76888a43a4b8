/*
 * Wraps an AdLoader as a BasePopup so a host AdRequest can load, preload, show and release one ad
 * placement, forwarding loader events to the request's AdListener. The constructor sets the
 * request's source through RemoteConfig, then builds LoadParams and an anonymous listener. Load
 * and preload are deferred through VideoStateManager.runWhenLoaded, then checked against the ad
 * provider's block list and AdShowLimiter before the loader is asked to load. On exposure a
 * PageInfo is pushed onto PageStack and the reward or full video showing flag is set; close or
 * completion removes that page and clears the flags. The adShown, closeNotified and clickNotified
 * fields are shared between the listener and showWithHost, which resets the notify flags before
 * each show.
 */
package com.syvetor.gzsyhsdk.cache2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.ad.AdShowLimiter;
import com.syvetor.basis.ad.RemoteConfig;
import com.syvetor.basis.appconfig.PageInfo;
import com.syvetor.basis.appconfig.PageStack;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.gzsyhsdk.adloader.base.AdInfo2;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.view.ExitConfirmDialog;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class AdSourceAdapter extends BasePopup {

    /**
     * Created once in the constructor; every load, show, report and config call goes through it.
     */
    private AdLoader adLoader;

    /**
     * True from exposure (onAdClicked2) until close or completion; it guards the PageStack removal
     * so the page is removed at most once per exposure.
     */
    private boolean adShown = false;

    /**
     * Latch for notifyDialogClose, so a back press reports onSkippedVideo at most once per show;
     * cleared by resetNotifyFlags.
     */
    private boolean closeNotified = false;

    /**
     * Latch for notifyDismiss, so the exit dialog sends onVideoFinish at most once per show; also
     * cleared by resetNotifyFlags.
     */
    private boolean clickNotified = false;

    /**
     * Used by load(): the block list is checked first, then the show limiter, and only when
     * neither branch is taken does adLoader.loadAd run. Failure callbacks are posted to the UI
     * thread rather than called on the current thread.
     */
    private void loadOrShowAd() {
        AdRequest host = getHost();
        String placementId = host.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
        // A blocked placement ends the request here: the listener receives onAdFailed and no load
        // starts.
        if (ComponentManager.Companion.getInstance().getAdProvider().isBlocked(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String blockedMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                // The listener is read inside the posted task, so whichever listener the request
                // holds when the task runs is the one notified.
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onAdFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdShowLimiter.getInstance().shouldShowAd(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String limitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            // When AdShowLimiter.shouldShowAd returns true for this placement, this branch also
            // reports onAdFailed instead of loading.
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onAdFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            // Load results come back through the listener built in the constructor.
            adLoader.loadAd();
        }
    }

    /**
     * Same checks in the same order as loadOrShowAd, used by preload(); once both pass it calls
     * loadAdFallback instead of loadAd.
     */
    private void loadAdWithRetry() {
        AdRequest host = getHost();
        String placementId = host.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
        if (ComponentManager.Companion.getInstance().getAdProvider().isBlocked(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String blockedMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onAdFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdShowLimiter.getInstance().shouldShowAd(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String limitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onAdFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            adLoader.loadAdFallback();
        }
    }

    public AdSourceAdapter(AdRequest request) {
        super(request);

        // Runs before the request's fields are copied into the params below, so the loader sees
        // the request after RemoteConfig has set its source for this placement id.
        request.setSource(RemoteConfig.getInstance().translate(request.getPlacementId()));
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = request.getContext();
        params.container = request.getContainer();
        params.placementId = request.getPlacementId();
        params.adSourceId = request.getSourceId();
        // Adapts loader events to the host's AdListener; every callback re-reads
        // request.getListener() and skips the call when it is null.
        params.listener = new com.syvetor.gzsyhsdk.listener.EmptyAdListener() {
            // Set on exposure in onAdClicked2 and removed from PageStack on close or completion;
            // stays null if the ad closes without being exposed.
            private PageInfo pageInfo;

            @Override
            public void onAdLoaded() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(ResultInfo errorInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + errorInfo.toString();
                AdListener listener = request.getListener();
                if (listener != null) {
                    // Only the message of the ResultInfo is forwarded here, whereas onAdShowFailed
                    // passes both code and message.
                    listener.onAdFailed(errorInfo.getMessage());
                }
            }

            // Called only from the exit dialog's back-key handler; sends onVideoFinish once per
            // show, guarded by clickNotified.
            private void notifyDismiss() {
                if (!clickNotified) {
                    AdListener listener = request.getListener();
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                    clickNotified = true;
                }
            }

            // Sends onSkippedVideo once per show, guarded by closeNotified; on a back press it
            // runs before notifyDismiss.
            private void notifyDialogClose() {
                if (!closeNotified) {
                    AdListener listener = request.getListener();
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                    closeNotified = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onAdVideoCompleted() {
                // Same cleanup as onAdClosed: remove the exposure page once, clear the video
                // showing flags, then report onVideoFinish instead of onAdClosed.
                if (adShown) {
                    if (pageInfo != null) {
                        PageStack.getInstance().removePage(pageInfo);
                    }
                    adShown = false;

                }
                markRewardVideoClosed();
                markFullVideoClosed();
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdClicked2() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // This callback handles exposure: it builds a page entry for this adapter, pushes
                // it, marks the ad shown, counts the show and may open the exit dialog.
                pageInfo = PageInfo.ofAd(getConfig(), AdSourceAdapter.this);
                pageInfo.positionId = request.getPlacementId();
                JSONObject obj = request.getExtras();
                if (obj != null) {
                    // optBoolean defaults to false, so an extras object without these keys leaves
                    // reported and exposed false.
                    pageInfo.reported = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                    pageInfo.exposed = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                // The page stays on the stack until onAdClosed or onAdVideoCompleted removes it
                // while adShown is true.
                PageStack.getInstance().push(pageInfo);
                adShown = true;
                markRewardVideoShowing();
                markFullVideoShowing();
                boolean reported = false;
                if (obj != null) {
                    reported = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                // When the extras flag is true the show is counted through postDelayed after 1000
                // ms; when it is false or extras are null it is counted at once.
                if (reported) {
                    TaskExecutor.ThreadHelper.postDelayed(() ->
                            PositionShowCounter.getInstance().recordShow(request.getPlacementId()), 1000L);
                } else {
                    PositionShowCounter.getInstance().recordShow(request.getPlacementId());
                }
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdExposed();
                }
                // The exit dialog is offered only when the request enables it, the source type is
                // reward or full video, and a top activity exists; any exception while building or
                // showing it is swallowed so exposure handling still completes.
                if (request.isExitDialogEnabled()) {
                    AInfoAdSourceType adType = getConfig().getAdSourceType();
                    if (adType == AInfoAdSourceType.REWARD_VIDEO || adType == AInfoAdSourceType.FULL_VIDEO) {
                        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (activity != null) {
                            try {
                                ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                        // Back finishes the top activity, then reports skip and
                                        // then finish while the request's exit-dialog flag is
                                        // true, clearing it afterward. Returning false leaves the
                                        // key event unconsumed, so the dialog's default back
                                        // handling still runs.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            try {
                                                activity.finish();
                                            } catch (Exception e2) {
                                            }
                                            request.setExitDialogShowing(true);
                                            // 回报关闭广告
                                            notifyDialogClose();
                                            // 回报广告消失
                                            notifyDismiss();
                                            request.setExitDialogShowing(false);
                                        }
                                        return false;
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdRewarded() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdRewarded();
                }
            }

            @Override
            public void onAdClosed() {
                // Only the first close after an exposure removes the page; a later close finds
                // adShown false and skips the stack but still clears the flags and notifies.
                if (adShown) {
                    if (pageInfo != null) {
                        PageStack.getInstance().removePage(pageInfo);
                    }
                    adShown = false;
                }
                markRewardVideoClosed();
                markFullVideoClosed();
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdVideoStarted() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdStart();
                }
            }

            @Override
            public void onAdShown() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onAdShowFailed(ResultInfo errorInfo) {
                // Clears the video showing flags and forwards code and message as an AdErrorInfo;
                // the page stack is not changed here.
                markRewardVideoClosed();
                markFullVideoClosed();
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onAdError(new AdErrorInfo(errorInfo.getCode(), errorInfo.getMessage()));
                }

            }
        };
        adLoader = new AdLoader(params);
    }

    /**
     * Each mark method checks getConfig().getAdSourceType(), which builds a fresh config from the
     * loader's current source, so only the matching type's flag in VideoStateManager changes.
     */
    private void markRewardVideoShowing() {
        if (getConfig().getAdSourceType() == AInfoAdSourceType.REWARD_VIDEO) {
            VideoStateManager.getInstance().setRewardVideoShowing(true);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = getHost().getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    private void markRewardVideoClosed() {
        if (getConfig().getAdSourceType() == AInfoAdSourceType.REWARD_VIDEO) {
            VideoStateManager.getInstance().setRewardVideoShowing(false);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = getHost().getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    private void markFullVideoShowing() {
        if (getConfig().getAdSourceType() == AInfoAdSourceType.FULL_VIDEO) {
            VideoStateManager.getInstance().setFullVideoShowing(true);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = getHost().getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    private void markFullVideoClosed() {
        if (getConfig().getAdSourceType() == AInfoAdSourceType.FULL_VIDEO) {
            VideoStateManager.getInstance().setFullVideoShowing(false);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = getHost().getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Called at the start of each showWithHost so the back-key reports can fire once per show
     * rather than once per adapter.
     */
    private void resetNotifyFlags() {
        closeNotified = false;
        clickNotified = false;
    }

    @Override
    public void onCreate(Activity activity) {
        // The loader shows right away into the activity that the popup framework passes in.
        adLoader.showNow(activity);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void show() {
        // Only clears the showing flags; the ad itself is shown through onCreate or showWithHost.
        markRewardVideoClosed();
        markFullVideoClosed();
    }

    @Override
    public void load() {
        // Deferred through runWhenLoaded keyed by placement id, so the checked load runs when
        // VideoStateManager releases it for that placement.
        VideoStateManager.getInstance().runWhenLoaded(getHost().getPlacementId(), () -> loadOrShowAd());
    }

    @Override
    public void preload() {
        VideoStateManager.getInstance().runWhenLoaded(getHost().getPlacementId(), () -> loadAdWithRetry());
    }

    @Override
    public void destroy() {
        // Reports onVideoFinish to the host listener when both request and listener exist; the
        // loader is not torn down here.
        AdRequest request = this.getHost();
        if (request != null) {
            AdListener listener = request.getListener();
            if (listener != null) {
                listener.onVideoFinish();
            }

        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void requestData(Callback<JSONObject> callback) {
        // The report JSON comes from the loader attached to the current ad source and is delivered
        // through the given callback.
        adLoader.getAdSource().adLoader.requestReportJson(callback);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public com.syvetor.basis.componentprovider.syh.bean.AdInfo2 getConfig() {
        // A new bean is built on every call; when the loader has no source yet it is returned with
        // none of its fields set here.
        com.syvetor.basis.componentprovider.syh.bean.AdInfo2 set = new com.syvetor.basis.componentprovider.syh.bean.AdInfo2();
        AdInfo2 adInfo2 = adLoader.getAdSource();
        if (adInfo2 != null) {
            // Config name and ad name are both taken from the source type's name.
            set.setConfigName(adInfo2.adConfig.getSourceType().getName());
            set.setAdName(adInfo2.adConfig.getSourceType().getName());
            set.setEcpm(adInfo2.ecpm);
            set.setPlaceId(adInfo2.placeId);
            set.setAdId(adInfo2.adId);
            set.setAdUnitId(adInfo2.adUnitId);
            set.setName(adInfo2.name);
            set.setTitle(adInfo2.title);
            set.setAdSourceType(adInfo2.adSourceType);
            // Report JSON is copied only when the source has its own loader.
            if (adInfo2.adLoader != null) {
                set.setReportJson(adInfo2.adLoader.getReportJson());
            }
        }
        return set;
    }

    @Override
    public void showWithHost(Activity activity, @NonNull AdRequest adRequest) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getHost().getPlacementId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Flags are cleared before the new show; exposure sets them again.
        markRewardVideoClosed();
        markFullVideoClosed();
        // These params carry only the source id and container of the given request; its listener
        // and placement id are not copied into them.
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.adSourceId = adRequest.getSourceId();
        params.container = adRequest.getContainer();
        resetNotifyFlags();
        adLoader.show(activity, params);
    }

    @Override
    public void release() {
        // Release is handed to the loader's registerAsync; the adapter's own flags are left as
        // they are.
        adLoader.registerAsync();
    }
}
