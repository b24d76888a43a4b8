/*
 * Initialises the TO_BID ad SDK on load, but only after asking SourceManager to make GRO_MORE
 * ready; doInit runs whether that attempt succeeds or fails. An atomic flag lets one init run at a
 * time, and callers arriving meanwhile get success at once if ready or are queued. doInit reads
 * the cached secret as app id, configures the shared TBSyveTorAd instance and a controller that
 * refuses device-data access, installs per-channel hooks, then calls startWithAppId. onInitSuccess
 * and onInitFailed clear the flag, set ready state and notify the direct listener followed by
 * every queued one.
 */
package com.syvetor.gzsyhsdk.listener.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.hhbt.sdk.TBSyveTorAd;
import com.syvetor.hhbt.sdk.TBSyveTorAdConfig;
import com.syvetor.hhbt.sdk.TBSyveTorCustomController;
import com.syvetor.hhbt.sdk.TBSyveTorNetworkInitListener;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ToBid 广告源，先等待 GroMore 初始化结束再初始化自身
 */
public class ToBidSource extends BaseAdSource {

    /**
     * Listeners from loads that arrived during a running init. CopyOnWriteArrayList lets other
     * threads add while the outcome handlers iterate over it.
     */
    private final List<LoadListener> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * True from a winning compareAndSet in doInit until onInitSuccess or onInitFailed resets it.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    @Override
    public GZSourceType getSourceType() {
        return GZSourceType.TO_BID;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onResume(Activity context) {
        super.onResume(context);
    }

    @Override
    public void load(LoadParams adSourceParams) {

        // Both branches call doInit, so a GroMore failure delays ToBid but never blocks it. If
        // GroMore is already ready, initSource calls success synchronously and doInit runs on this
        // thread.
        SourceManager.getInstance().initSource(GZSourceType.GRO_MORE, new LoadListener() {
            @Override
            public void fail(int code, String msg) {
                doInit(adSourceParams);
            }

            @Override
            public void success() {
                doInit(adSourceParams);
            }
        });
    }

    private void doInit(LoadParams adSourceParams) {
        // 防重复初始化
        if (!initializing.compareAndSet(false, true)) {
            if (adSourceParams.listener != null) {
                if (isReady()) {
                    adSourceParams.listener.success();
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String log = getSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String log = getSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    pendingCallbacks.add(adSourceParams.listener);
                }
            }
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // The cached secret serves as the ToBid app id. TextUtils.isEmpty catches both null and
        // "", ending init before the SDK is touched.
        String mToBidId = AppConfig.getCachedSecret();

        if (TextUtils.isEmpty(mToBidId)) {

            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String log = getSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onInitFailed(-1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adSourceParams.listener);
            return;
        }

        // All settings go on the shared instance before startWithAppId so they apply to that
        // start.
        TBSyveTorAd ad = TBSyveTorAd.sharedAds();
        ad.setAdult(true);
        ad.setPersonalizedAdvertisingOn(true);
        ad.setDebugEnable(DebugConfig.isDebug());
        ad.setWxOpenAppId(AppConfig.getCachedAppKey());
        ad.setSupportMultiProcess(true);

        // The controller answers false to every can-use query, so the SDK is told it may not read
        // phone state, Android ID, wifi state, location or app list.
        TBSyveTorAdConfig tbSyveTorAdConfig = new TBSyveTorAdConfig.Builder()
                .customController(new TBSyveTorCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return GZSyhManager.Companion.getInstance().getNetworkType();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }
                }).build();

        // Stays false if anything in the try block throws, listener setup included, so every
        // exception takes the failure path below.
        boolean initSuccess = false;
        try {
            // Called per ad network channel. Before channel 21 starts, a BDAdConfig.Builder gets
            // two extra params; before channel 16, conversion-optimize info is set. The success
            // and failed hooks only build strings and never change initSuccess.
            ad.setNetworkInitListener(new TBSyveTorNetworkInitListener() {
                @Override
                public void onNetworkInitBefore(int channelId, Object initInstance) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String baiduFactory = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + channelId
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    if (channelId == 21) {
                        // The type check means an instance of another type on channel 21 is
                        // ignored rather than causing a ClassCastException.
                        if (initInstance instanceof BDAdConfig.Builder) {
                            ((BDAdConfig.Builder) initInstance).putExtraParam(
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            ((BDAdConfig.Builder) initInstance).putExtraParam(
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        }

                    } else if (channelId == 16) {
                        final Map<String, Boolean> finalConvOptimize = new HashMap<String, Boolean>();
                        finalConvOptimize.put(
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                Boolean.FALSE);
                        GlobalSetting.setConvOptimizeInfo(finalConvOptimize);
                    }
                }

                @Override
                public void onNetworkInitSuccess(int channelId) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String baiduFactory = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + channelId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                @Override
                public void onNetworkInitFailed(int channelId, int errorCode, String errorMsg) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String throwable = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + channelId
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
            });

            // Applied globally here as well, before start, whether or not the channel 16 hook
            // later runs.
            final Map<String, Boolean> finalConvOptimize = new HashMap<String, Boolean>();
            finalConvOptimize.put(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    Boolean.FALSE);
            GlobalSetting.setConvOptimizeInfo(finalConvOptimize);
            // The boolean from startWithAppId alone picks the outcome path.
            initSuccess = ad.startWithAppId(AppContextHolder.getContext(), mToBidId, tbSyveTorAdConfig);
        } catch (Exception e) {
            initSuccess = false;
        }

        if (!initSuccess) {
            String log = getSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // Code -1 goes in, but onInitFailed reports 0 to listeners; -1 only appears inside the
            // message text.
            onInitFailed(-1, log, adSourceParams.listener);
            return;
        }

        onInitSuccess(adSourceParams.listener);
    }

    /**
     * The direct listener is notified first, then each queued one, and then the queue is emptied.
     */
    private void onInitSuccess(LoadListener initCallback) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String log = getSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        initializing.set(false);
        setReady();

        if (initCallback != null) {
            initCallback.success();
        }

        for (LoadListener cb : pendingCallbacks) {
            cb.success();
        }
        pendingCallbacks.clear();
    }

    /**
     * Example: code -1 and msg "x" give a tip of prefix + "-1" + separator + "x". reset() leaves
     * the source not ready, so the next load retries.
     */
    private void onInitFailed(int code, String msg, LoadListener initCallback) {
        String tip = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg;

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        initializing.set(false);

        reset();

        if (initCallback != null) {
            // Listeners always receive 0 here, whatever code was passed in.
            initCallback.fail(0, tip);
        }

        for (LoadListener cb : pendingCallbacks) {
            cb.fail(0, tip);
        }
        pendingCallbacks.clear();
    }

    /**
     * Always true, so SourceManager registers ToBid on every construction.
     */
    public static boolean isAvailable() {
        return true;
    }
}
