/*
 * Singleton that gates SDK work on privacy consent. startAttribution either marks consent at once
 * or shows PrivacyPolicyDialog. It decides from the logout interceptor, the stored consent, the
 * activation channel and whether prejudging is enabled. Accepting the dialog also marks consent.
 * markAttributed persists the flag through AbTestManager and releases every callback queued by
 * awaitConsent. revokePrivacyPolicy, once confirmed, clears a stored value, finishes all
 * activities and exits the process.
 */
package com.syvetor.gzsyhsdk.privacy;

import android.app.Activity;
import android.text.TextUtils;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.consent.IConsentComponent;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.check.StatusListener;
import com.syvetor.gzsyhsdk.core.SdkConfig;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.gzsyhsdk.privacy.StatusCodes.StateCodes;
import com.syvetor.gzsyhsdk.activate.intercept.LogoutCallback;
import com.syvetor.gzsyhsdk.app.usable.AppUsableChecker;
import com.syvetor.gzsyhsdk.logout.manager.LogoutManager;
import com.syvetor.gzsyhsdk.util.UniqueIdGenerator;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 隐私管理类
 */
public class PrivacyManager implements IConsentComponent {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile PrivacyManager instance;

    private final MMKV kvStore;
    private boolean androidIdDisabled = false;
    private boolean attributed;
    private String cachedValue;
    private DeviceActivateManager prejudgeHelper;
    private String uniqueId;
    /**
     * Copy-on-write, so markAttributed iterates over a snapshot even if callbacks are added
     * meanwhile.
     */
    private final List<Callback<Boolean>> consentCallbacks = new CopyOnWriteArrayList<>();


    /**
     * Consent is seeded from AbTestManager, so consent given in an earlier run holds until logout
     * clears it.
     */
    private PrivacyManager() {
        prejudgeHelper = DeviceActivateManager.getInstance();
        kvStore = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        attributed = AbTestManager.getInstance().isAttributed();
        cachedValue = kvStore.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * The flag is set before notifying, so a callback that calls awaitConsent again is answered at
     * once instead of queued. Clearing afterwards drops the callbacks just notified.
     */
    private void markAttributed() {
        this.attributed = true;
        AbTestManager.getInstance().setAttributed();
        for (Callback<Boolean> callback : consentCallbacks) {
            callback.onResult(true);
        }
        consentCallbacks.clear();
    }

    @Override
    public void awaitConsent(Callback<Boolean> callback) {
        // Already consented: the callback is answered synchronously on the caller's thread;
        // otherwise it waits for markAttributed.
        if (attributed) {
            callback.onResult(true);
        } else {
            consentCallbacks.add(callback);
        }
    }

    /**
     * 获取隐私实例对象
     *
     * @return PrivacyManager 实例
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored value is cleared and the logout screen started before all activities finish. The
     * consent flag is cleared only in the delayed task, 100 ms later, just before System.exit.
     */
    private void logout(Activity activity) {
        kvStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
        LogoutTipActivity.logoutOperating(activity);
        LogoutManager.getInstance().setIntercepted(false);
        LogoutManager.getInstance().dispatchResult(false);
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        ThreadHelper.postDelayed(() -> {
            //带过页面之后杀死进程
            AbTestManager.getInstance().clearAttributed();
            System.exit(0);
        }, 100L);
    }


    /**
     * With prejudging enabled, an enabled bean shows the dialog and a disabled one counts as
     * consent without it. With prejudging disabled, the dialog is always shown.
     */
    private void handlePrejudge(Activity activity, StatusListener listener,
                                PrejudgeNatureBean prejudgeNatureBean) {
        if (isPrejudgeEnabled()) {
            if (prejudgeNatureBean.isEnabled()) {
                showPrivacyDialog(activity, listener);
            } else {
                markAttributed();
                listener.onCheckFinished();
            }
        } else {
            showPrivacyDialog(activity, listener);
        }
    }


    private void showPrivacyDialog(Activity activity, final StatusListener listener) {
        // If the checker reports the app unusable, the activity and listener go to LogoutManager
        // and no dialog appears. onCancelled does nothing, so the listener then hears nothing.
        AppUsableChecker.getInstance().checkLogout(new LogoutCallback() {
            @Override
            public void onResult(boolean isAppUnusable) {
                if (isAppUnusable) {
                    LogoutManager.getInstance().bindActivity(activity, listener);
                    return;
                }
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                listener.onStatusChanged(StateCodes.STATE_IDLE);
                dialog.showWithCallbacks(new Runnable() {
                    @Override
                    public void run() {
                        markAttributed();
                        // Passing false and true means that, if Android ID was disabled before, it
                        // is re-enabled and a forced nature-bean fetch may start.
                        updateAndroidIdState(false, true);
                        listener.onStatusChanged(StateCodes.STATE_ACTIVE);
                        listener.onCheckFinished();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Declining reports status 2, a value outside StateCodes, and does not
                        // finish the check.
                        listener.onStatusChanged(1 << 1);
                    }
                });
            }

            @Override
            public void onCancelled() {
            }
        });


    }

    /**
     * 隐私撤回
     */
    public void revokePrivacyPolicy(Activity activity) {
        RevokePrivacyPolicyDialog.showDialog(activity, () -> {
        }, new Runnable() {
            @Override
            public void run() {
                logout(activity);
            }
        });
    }


    /**
     * A fetch happens only when androidIdDisabled goes from true to false with autoAttribution set
     * and no prior activation. For example, true then false with autoAttribution true and no
     * activation fetches with the force flag true, while false then false does nothing. The fetch
     * result is ignored.
     */
    public void updateAndroidIdState(boolean androidIdDisabled, boolean autoAttribution) {
        boolean prevDisabled = this.androidIdDisabled;
        this.androidIdDisabled = androidIdDisabled;
        if (prevDisabled && !androidIdDisabled && autoAttribution) {
            if (!DeviceActivateManager.getInstance().hasActivated()) {
                DeviceActivateManager.getInstance().fetchNatureBean(activationInfo -> {
                }, true);
            }
        }
    }


    /**
     * 判断是否开启预判撤回准入，默认开启
     *
     * @return true-开启，false-关闭
     */
    public boolean isPrejudgeEnabled() {
        // Returns true when there is no config. A channel found in the whitelist returns false at
        // once. Otherwise the result is true only when retryCount is 0, so retryCount 3 gives
        // false.
        SdkConfig sdkConfig = SdkFacade.getConfig();
        boolean isEnabled = true;
        if (sdkConfig != null) {
            if (sdkConfig.whiteList != null) {
                if (!TextUtils.isEmpty(prejudgeHelper.getActivityChannel())) {
                    for (String s : sdkConfig.whiteList) {
                        if (prejudgeHelper.getActivityChannel().equals(s)) {
                            return false;
                        }
                    }
                }
            }
            isEnabled = sdkConfig.retryCount == 0;
        }
        return isEnabled;
    }


    public boolean isAndroidIdDisabled() {
        return androidIdDisabled;
    }


    public boolean isAttributed() {
        return attributed;
    }

    public void startAttribution(Activity activity, StatusListener listener) {
        // An intercepted logout takes precedence over everything, including stored consent.
        if (LogoutManager.getInstance().isIntercepted()) {
            LogoutManager.getInstance().bindActivity(activity, listener);
            return;
        }

        if (attributed) {
            listener.onCheckFinished();
            return;
        }
        final String channel = prejudgeHelper.getActivityChannel();
        // No channel yet: fetch the nature bean without forcing, and let handlePrejudge decide
        // once it arrives.
        if (TextUtils.isEmpty(channel)) {
            prejudgeHelper.fetchNatureBean(activationInfo -> handlePrejudge(activity, listener,
                    activationInfo), false);
            return;
        }
        // With a channel known, isNature plays the role that the bean's isEnabled plays in
        // handlePrejudge.
        if (isPrejudgeEnabled()) {
            if (!prejudgeHelper.isNature()) {
                markAttributed();
                listener.onCheckFinished();
            } else {
                showPrivacyDialog(activity, listener);
            }
        } else {
            showPrivacyDialog(activity, listener);
        }
    }


    /**
     * Mirrors the branches of startAttribution without side effects: false after consent, the
     * bean's isEnabled when prejudging is enabled, otherwise true.
     */
    public boolean shouldPrejudge(PrejudgeNatureBean prejudgeNatureBean) {
        if (attributed) {
            return false;
        }
        if (isPrejudgeEnabled()) {
            return prejudgeNatureBean.isEnabled();
        } else {
            return true;
        }
    }

    /**
     * Reads the stored id on every call and generates and saves a new one only when the stored
     * value is empty, so the id stays the same across calls and restarts.
     */
    public String getUniqueId() {
        uniqueId = kvStore.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UniqueIdGenerator.generateUniqueId();
            kvStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uniqueId);
        }
        return uniqueId;
    }

    public void onDestroy(Activity activity) {

    }
}
