/*
 * Tracks account logout state in a process-wide singleton, persisting flags and times in an MMKV
 * store and keeping an in-memory intercept flag seeded from it. bindActivity stores a
 * StatusListener and starts showLogoutTip, which consults AppUsableChecker and then
 * checkAccountStatus before opening LogoutTipActivity. dispatchResult later hands the outcome to
 * that stored listener. onActivateResult and checkAccountStatus write the persisted state through
 * saveLogoutState.
 */
package com.syvetor.gzsyhsdk.logout.manager;

import android.app.Activity;

import com.android.volley.Response;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.gzsyhsdk.app.usable.AppUsableChecker;
import com.syvetor.gzsyhsdk.activate.intercept.LogoutCallback;
import com.syvetor.gzsyhsdk.check.StatusListener;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.gzsyhsdk.privacy.PrejudgeDetailBean;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * 账号注销管理器
 * 负责处理账号注销相关的状态管理和业务逻辑
 */
public class LogoutManager {

    private static final String LOGOUT_TIP_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * volatile is what lets the double-checked locking in getInstance avoid other threads seeing a
     * partly built instance.
     */
    private static volatile LogoutManager instance;
    private long defaultCancelTime;
    private long applyCancelTime;
    /**
     * Field initialisers run inside the private constructor, so the first getInstance call reads
     * MMKV.
     */
    private boolean intercepted = isLogoutApplied();
    private StatusListener boundListener;

    private LogoutManager() {
    }

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    public void saveApplyTime(long time) {
        // Zero counts as no time, leaving both the field and the stored value unchanged.
        if (time == 0) {
            return;
        }
        applyCancelTime = time;
        MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), applyCancelTime);
    }

    public void requestLogoutInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        
    }

    public void showLogoutTip(Activity activity) {
        // When the app is reported unusable, or the check is cancelled, no tip is shown.
        AppUsableChecker.getInstance().checkLogout(new LogoutCallback() {
            @Override
            public void onResult(boolean isAppUnusable) {
                if (isAppUnusable) {
                    return;
                }
                checkAccountStatus(isLogout -> {
                    if (isLogout) {
                        LogoutTipActivity.start(activity);
                    }
                });
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    /**
     * 拦截启动流程：展示注销/停运页面，结果经 dispatchResult 回给监听
     */
    public void bindActivity(Activity activity, StatusListener listener) {
        // Only one listener is held; binding again before a dispatch replaces the earlier one.
        boundListener = listener;
        showLogoutTip(activity);
    }

    public void dispatchResult(boolean canContinue) {
        StatusListener listener = boundListener;
        // Cleared before the call, so each bound listener gets at most one result and a repeat
        // dispatch does nothing.
        boundListener = null;
        if (listener == null) {
            return;
        }
        if (canContinue) {
            listener.onCheckFinished();
        } else {
            // A blocked start reports STATUS_FULL instead of onCheckFinished.
            listener.onStatusChanged(StatusListener.STATUS_FULL);
        }
    }

    /**
     * 激活结果中的注销状态
     */
    public void onActivateResult(PrejudgeDetailBean bean) {
        // A null delayMillis is stored as 0; the in-memory flag is then set to match showDialog.
        saveLogoutState(bean.showDialog, bean.autoAttribution, bean.delayMillis == null ? 0 : bean.delayMillis);
        intercepted = bean.showDialog;
    }

    public long getCancelTime() {
        // Only the in-memory time from saveApplyTime counts here; while it is 0 or below, the
        // default is returned.
        if (applyCancelTime > 0) {
            return applyCancelTime;
        }
        return defaultCancelTime;
    }

    public void saveLogoutState(boolean isLogout, boolean isCanCancel, long applyCancelTime) {
        MMKV safes = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        safes.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isLogout);
        safes.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isCanCancel);
        safes.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), applyCancelTime);
    }

    public boolean isLogoutApplied() {
        return MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    public boolean isCanCancel() {
        return MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    public void checkAccountStatus(AccountCheckCallback accountCheckStatusCallBack) {
        // A stored logout flag short-circuits with true and leaves the saved state untouched.
        if (MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false)) {
            accountCheckStatusCallBack.onResult(true);
            return;
        }

        JSONObject jsonObject = new JSONObject();

        // optBoolean and optLong return the given fallback, false or 0, for keys the object lacks.
        boolean isLogout = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        saveLogoutState(isLogout,
                jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false),
                isLogout ? jsonObject.optLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0) : 0);

        accountCheckStatusCallBack.onResult(isLogout);
    }

    public interface AccountCheckCallback {
        void onResult(boolean isLogout);
    }
}
