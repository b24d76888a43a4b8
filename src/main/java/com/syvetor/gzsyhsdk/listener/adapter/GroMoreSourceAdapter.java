/*
 * Initializes and starts the TTAdSdk with mediation enabled as an ad source, and reports the
 * outcome to LoadListener callbacks. In load(), a compare-and-set on initInProgress lets one
 * caller start initialization. A caller arriving while it runs is answered at once if the source
 * already reports ready, and is otherwise queued in initCallbacks. The SDK's start result is
 * re-posted through ThreadHelper to notifyInitSuccess or notifyInitFailed. These clear the flag,
 * set or reset the base ready state, and answer the starting caller and then every queued
 * listener. Once an attempt finishes the flag is false again, so the next load() runs the whole
 * initialization again.
 */
package com.syvetor.gzsyhsdk.listener.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description GroMore广告源
 */
public class GroMoreSourceAdapter extends BaseAdSource {
    /** SDK 初始化回调列表 */
    private final List<LoadListener> initCallbacks = new CopyOnWriteArrayList<>();
    /** SDK 初始化是否进行中 */
    private final AtomicBoolean initInProgress = new AtomicBoolean(false);


    @Override
    public GZSourceType getSourceType() {
        return GZSourceType.GRO_MORE;
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
    }

    @Override
    public boolean isReady() {
        // True when the base class reports ready, which notifyInitSuccess sets through setReady();
        // otherwise falls back to TTAdSdk.isSdkReady().
        if (super.isReady()) {
            return true;
        }
        return TTAdSdk.isSdkReady();
    }

    @Override
    public void load(LoadParams adSourceParams) {
        // 确保初始化请求只会触发一次
        if (!initInProgress.compareAndSet(false, true)) {
            // Reached only while another call's initialization is still running; with a null
            // listener the call simply returns.
            if (adSourceParams.listener != null) {
                if (isReady()) {
                    adSourceParams.listener.success();
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    // Held until notifyInitSuccess or notifyInitFailed calls it and then clears
                    // the list.
                    initCallbacks.add(adSourceParams.listener);
                    // 初始化进行中，等待其结果回调
                }
            }
            return;
        }
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        StringDecryptor.decrypt(new byte[]{},new byte[]{});

        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        // If the cached host value is null or empty, initialization ends through notifyInitFailed,
        // which also clears the in-progress flag so a later load() can retry. The -1 appears only
        // inside the message text, because listeners are called with fail(0, ...).
        String appId = AppConfig.getCachedHost();
        if (TextUtils.isEmpty(appId)) {
            StringDecryptor.decrypt(new byte[]{},new byte[]{});
            StringDecryptor.decrypt(new byte[]{},new byte[]{});
            notifyInitFailed(-1, StringDecryptor.decrypt(new byte[]{},new byte[]{}), adSourceParams.listener);
            return;
        }
        builder.appId(appId);
        // 允许展示SDK自身Notification
        builder.allowShowNotify(true);
        builder.appName(AppConfig.appName);
        builder.debug(DebugConfig.isDebug());
        // 聚合平台
        builder.useMediation(true);
        // The custom controller declines location, phone-state, Android ID and Wi-Fi state access.
        // It returns the same privacy map on every call, filled once in the instance initializer.
        builder.customController(new TTCustomController() {

            private Map<String,Object> privacyConfig = new HashMap<>();
            {
                privacyConfig.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                privacyConfig.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                privacyConfig.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                privacyConfig.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            }
            // 是否开启GPS定位
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            // 是否允许读取设备信息
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            // 获得AndroidID
            @Override
            public String getAndroidId() {
                return GZSyhManager.Companion.getInstance().getNetworkType();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            // 是否允许读取wifi状态
            @Override
            public boolean isCanUseWifiState(){
                return false;
            }

            // 返回开发者自定义的用户隐私配置项
            @Override
            public Map<String,Object> userPrivacyConfig() {
                return privacyConfig;
            }
        });
        // The configuration is handed to TTAdSdk.init first; start() then reports success or
        // failure through the callback below.
        TTAdSdk.init(adSourceParams.context, builder.build());
        // 启动SDK
        TTAdSdk.start(new TTAdSdk.Callback() {
            // Both helpers go to the outer notify methods with the listener of the load() call
            // that began this initialization.
            private void onInitSuccess(LoadParams params) {
                notifyInitSuccess(params.listener);
            }

            private void onInitFailed(int code, String message, LoadParams params) {
                notifyInitFailed(code, message, params.listener);
            }

            @Override
            public void fail(int code, String msg) {
                // Both outcomes are posted through ThreadHelper, so the notify methods and the
                // listeners they call run on the thread ThreadHelper posts to, not inside the SDK
                // callback.
                ThreadHelper.post(() -> onInitFailed(code, msg, adSourceParams));
            }

            @Override
            public void success() {
                ThreadHelper.post(() -> onInitSuccess(adSourceParams));
            }
        });
    }


    private void notifyInitSuccess(LoadListener initCallback) {
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        // The flag is cleared before any listener runs, so a listener that calls load() again
        // starts a fresh initialization instead of being queued.
        initInProgress.set(false);
        setReady();

        if (initCallback != null) {
            initCallback.success();
        }

        // Queued listeners run after the caller's own listener, in the order they were added, and
        // the queue is then emptied.
        for (LoadListener listener : initCallbacks) {
            listener.success();
        }
        initCallbacks.clear();
    }

    private void notifyInitFailed(int code, String msg, LoadListener initCallback) {
        // The message combines the SDK's code and text; every listener receives code 0, so the
        // original code can only be read from the message.
        String message = StringDecryptor.decrypt(new byte[]{},new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + msg;
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        initInProgress.set(false);
        reset();

        if (initCallback != null) {
            initCallback.fail(0, message);
        }

        for (LoadListener listener : initCallbacks) {
            listener.fail(0, message);
        }
        initCallbacks.clear();
    }
}
