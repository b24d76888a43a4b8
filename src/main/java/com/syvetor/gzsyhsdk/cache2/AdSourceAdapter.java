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
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdError;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.gzsyhsdk.core.base.AdInfo2;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.listener.adapter.AdErrorInfo;
import com.syvetor.gzsyhsdk.view.ExitConfirmDialog;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class AdSourceAdapter extends BasePopup {

    private AdLoader adLoader;

    private boolean adShown = false;

    private boolean closeNotified = false;

    private boolean clickNotified = false;

    private void loadOrShowAd() {
        AdRequest host = getHost();
        String placementId = host.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
        if (ComponentManager.Companion.getInstance().getSyhProvider().isPlacementBlocked(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String blockedMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onLoadFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdShowLimiter.getInstance().shouldShowAd(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String limitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onLoadFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            adLoader.loadAd();
        }
    }

    private void loadAdWithRetry() {
        AdRequest host = getHost();
        String placementId = host.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
        if (ComponentManager.Companion.getInstance().getSyhProvider().isPlacementBlocked(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String blockedMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onLoadFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else if (AdShowLimiter.getInstance().shouldShowAd(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String limitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId;
            TaskExecutor.ThreadHelper.runOnUiThread(() -> {
                AdListener listener = host.getListener();
                if (listener != null) {
                    listener.onLoadFailed(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        } else {
            adLoader.loadAdFallback();
        }
    }

    public AdSourceAdapter(AdRequest request) {
        super(request);

        request.setSourceName(RemoteConfig.getInstance().translate(request.getPlacementId()));
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = request.getContext();
        params.placementId = request.getPlacementId();
        params.sourceId = request.getSourceId();
        params.listener = new com.syvetor.gzsyhsdk.core.AdListener() {
            private PageInfo pageInfo;

            @Override
            public void onAdLoaded() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo.ResultInfo errorInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + errorInfo.toString();
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onLoadFailed(errorInfo.getMessage());
                }
            }

            private void notifyDismiss() {
                if (!clickNotified) {
                    AdListener listener = request.getListener();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    clickNotified = true;
                }
            }

            private void notifyDialogClose() {
                if (!closeNotified) {
                    AdListener listener = request.getListener();
                    if (listener != null) {
                        listener.onDialogClose();
                    }
                    closeNotified = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onDialogClose();
                }
            }

            @Override
            public void onAdDismissed() {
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
                    listener.onDismiss();
                }
            }

            @Override
            public void onAdClicked2() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + request.getPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                pageInfo = PageInfo.ofAd(getConfig(), AdSourceAdapter.this);
                pageInfo.positionId = request.getPositionId();
                JSONObject obj = request.getExtras();
                if (obj != null) {
                    pageInfo.reported = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                    pageInfo.exposed = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                PageStack.getInstance().push(pageInfo);
                adShown = true;
                markRewardVideoShowing();
                markFullVideoShowing();
                boolean reported = false;
                if (obj != null) {
                    reported = obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                if (reported) {
                    TaskExecutor.ThreadHelper.postDelayed(() ->
                            PositionShowCounter.getInstance().recordShow(request.getPlacementId()), 1000L);
                } else {
                    PositionShowCounter.getInstance().recordShow(request.getPlacementId());
                }
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onClick();
                }
                if (request.isExitDialogEnabled()) {
                    AInfoAdSourceType adType = getConfig().getAdSourceType();
                    if (adType == AInfoAdSourceType.REWARD_VIDEO || adType == AInfoAdSourceType.FULL_VIDEO) {
                        Activity activity = com.blankj.utilcode.util.ILL1l1L.L1llLl1iL();
                        if (activity != null) {
                            try {
                                ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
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
                    listener.onReward();
                }
            }

            @Override
            public void onAdClosed() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdVideoStarted() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onAdShown() {
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onAdShowFailed(AdErrorInfo.ResultInfo errorInfo) {
                markRewardVideoClosed();
                markFullVideoClosed();
                AdListener listener = request.getListener();
                if (listener != null) {
                    listener.onShowFailed(new AdError(errorInfo.getCode(), errorInfo.getMessage()));
                }

            }
        };
        adLoader = new AdLoader(params);
    }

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

    private void resetNotifyFlags() {
        closeNotified = false;
        clickNotified = false;
    }

    @Override
    public void onCreate(Activity activity) {
        adLoader.showNow(activity);
    }

    @Override
    public void load() {

    }

    @Override
    public void show() {
        markRewardVideoClosed();
        markFullVideoClosed();
    }

    @Override
    public void onPause() {
        VideoStateManager.getInstance().runWhenLoaded(getHost().getPlacementId(), () -> loadOrShowAd());
    }

    @Override
    public void hide() {
        VideoStateManager.getInstance().runWhenLoaded(getHost().getPlacementId(), () -> loadAdWithRetry());
    }

    @Override
    public void destroy() {
        AdRequest request = this.getHost();
        if (request != null) {
            AdListener listener = request.getListener();
            if (listener != null) {
                listener.onDismiss();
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
        adLoader.getAdSource().adLoader.requestReportJson(callback);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public AdConfig getConfig() {
        AdConfig set = new AdConfig();
        AdInfo2 adInfo2 = adLoader.getAdSource();
        if (adInfo2 != null) {
            set.setConfigName(adInfo2.config.getConfigInfo().getName());
            set.setAdName(adInfo2.config.getConfigInfo().getName());
            set.setEcpm(adInfo2.ecpm);
            set.setPlaceId(adInfo2.placeId);
            set.setAdId(adInfo2.adId);
            set.setAdUnitId(adInfo2.adUnitId);
            set.setName(adInfo2.name);
            set.setTitle(adInfo2.title);
            set.setAdSourceType(adInfo2.adSourceType);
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
        markRewardVideoClosed();
        markFullVideoClosed();
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.sourceId = adRequest.getSourceId();
        resetNotifyFlags();
        adLoader.show(activity, params);
    }

    @Override
    public void release() {
        adLoader.registerAsync();
    }
}
