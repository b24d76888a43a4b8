/*
 * Keeps one process-wide record of the install's channel attribution (channel text, nature flag,
 * attribution-success flag and an optional logic-nature override), read once from an MMKV store
 * and then served from memory. The activation request starts only after two separate phase gates
 * have both opened. triggerPhase, requestActivateBean and scheduleMidnightCheck all lead to
 * tryActivate, which sends a PrejudgeRequest. On success the data flows through requestActivate,
 * then fetchAppInfo, then the optional adStrategy, then dispatchActivateResult, which saves the
 * results and answers the single chained pendingCallback; on failure the request is retried with a
 * growing delay. fetchNatureBean is a separate path: it answers from memory or builds a local
 * PrejudgeNatureBean and then answers and clears the pendingCallbacks list.
 */
package com.syvetor.gzsyhsdk.privacy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.callback.ResultCallback;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.logout.manager.LogoutManager;
import com.syvetor.gzsyhsdk.analytics.EventTracker;
import com.syvetor.gzsyhsdk.config.sync.ConfigSyncManager;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.util.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活与渠道归因管理器
 * 本地缓存渠道信息；两类触发条件都满足后才发起预判请求
 * 00:00~00:10 之间按设备标识分散延迟 0-9 分钟
 */
public class DeviceActivateManager {

    /**
     * volatile lets the double-checked locking in getInstance skip the lock once any thread has
     * published a fully built instance.
     */
    private static volatile DeviceActivateManager instance;

    /** 请求失败后的最大重试次数 */
    private static final int MAX_RETRY = 10;

    // ===== 运行时状态 =====
    private boolean initialized = false;
    /**
     * Set only inside saveChannel when attribution success is reported, true when PrivacyManager
     * reports the Android ID as disabled; it also lets a later success re-run that update.
     */
    private boolean natureAttributed = false;
    /**
     * Counts consecutive request failures in onActivateError and sets the retry delay; it goes
     * back to 0 only after MAX_RETRY retries have been used up.
     */
    private int retryCount = 0;
    /**
     * Makes sure only one PrejudgeRequest is outstanding; it stays true during retry waits and is
     * cleared by dispatchActivateResult, by the final failure, or by onRetryTimer just before it
     * calls tryActivate again.
     */
    private boolean requestInFlight = false;
    /**
     * cacheValid and lastActivateTime live in memory only, so after a process restart the first
     * trigger always sends a new request.
     */
    private boolean cacheValid;
    private long lastActivateTime;
    /**
     * A single slot: requestActivateBean wraps an earlier waiter and a new caller into one lambda,
     * so all waiters are called in arrival order when the slot is answered and then emptied.
     */
    private PrejudgeDetailCallback pendingCallback;
    /**
     * The last successful server result; requestActivateBean returns it directly while cacheValid
     * holds.
     */
    private PrejudgeDetailBean activateBean;
    /** 渠道预判进行中 */
    private boolean activating;
    /** 激活详情处理进行中 */
    private boolean detailRequesting;

    /**
     * Retries are posted here and the midnight timer on delayHandler, so
     * removeCallbacksAndMessages(null) on one handler never cancels the other's pending work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * midnightScheduled stops a second post within the midnight window; a scheduledMinute of 0
     * counts as not yet computed, so a device whose hash gives 0 simply recomputes it each time.
     */
    private boolean midnightScheduled;
    private int scheduledMinute;

    // ===== 双维度门控 =====
    private boolean secondPhaseReady = false;
    /**
     * Phases 1 and 2 open firstPhaseReady and phases 3 and 4 open secondPhaseReady; no shown code
     * closes either gate again.
     */
    private boolean firstPhaseReady = false;

    // ===== 渠道信息（内存缓存，从 MMKV 读取一次） =====
    private String activityChannel;
    /**
     * Defaults to true in loadCache when nothing is stored, so a fresh install counts as nature
     * until attribution says otherwise.
     */
    private boolean natureChannel;
    public boolean attributionSuccess;
    /** 逻辑自然量标记：null 表示未知 */
    public Boolean logicNature;

    private MMKV cacheStore;

    /**
     * Waiters on the fetchNatureBean path; notifyPendingCallbacks calls each one and then clears
     * the list.
     */
    private List<PrejudgeCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    private DeviceActivateManager() {
        // The cache is loaded in the constructor, so the getters hold the stored values from the
        // first getInstance call.
        cacheStore = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        loadCache();
    }

    public static DeviceActivateManager getInstance() {
        if (instance == null) {
            synchronized (DeviceActivateManager.class) {
                if (instance == null) {
                    instance = new DeviceActivateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载渠道信息（只从 MMKV 读一次，后续用内存值）
     */
    public void loadCache() {
        // 只读一次，后续用内存值
        if (!initialized) {
            // Defaults when a key is missing: empty channel, nature true, attribution success
            // false.
            String channel = cacheStore.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            boolean nature = cacheStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            activityChannel = channel;
            natureChannel = nature;
            attributionSuccess = cacheStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            // logicNature stays null unless its key exists, which keeps "unknown" apart from a
            // stored false.
            if (cacheStore.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                logicNature = cacheStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            }
            initialized = true;
        }

        // This runs on every call, even after the first read; an empty channel leaves the config's
        // channel unchanged.
        if (!TextUtils.isEmpty(activityChannel) && SdkFacade.getConfig() != null) {
            SdkFacade.getConfig().channel = activityChannel;
        }
    }

    /**
     * 激活成功后调用，标记缓存有效
     */
    public void markCacheValid() {
        cacheValid = true;
        lastActivateTime = System.currentTimeMillis();
    }

    private void cacheBean(PrejudgeDetailBean bean) {
        // A synchronous write; dispatchActivateResult reaches it only through saveBeanAsync on a
        // background task.
        cacheStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSON.toJSONString(bean));
    }

    /**
     * 读取缓存的激活详情
     */
    private PrejudgeDetailBean readCachedBean() {
        // Any parse failure is swallowed and yields null, so callers treat corrupt stored JSON the
        // same as no stored bean.
        try {
            String json = cacheStore.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, PrejudgeDetailBean.class);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 是否自然量：优先使用逻辑自然量标记，否则使用渠道自然量
     */
    public boolean isNature() {
        // The override wins: with natureChannel true and logicNature false this returns false.
        if (logicNature != null) {
            return logicNature;
        }
        return natureChannel;
    }

    /**
     * 获取激活渠道
     */
    public String getActivityChannel() {
        return activityChannel;
    }

    /**
     * 根据设备标识结果码触发激活检查
     */
    public void triggerPhase(int resultCode) {
        // Posting to the UI thread means the gate flags and tryActivate are always run on that one
        // thread.
        ThreadHelper.runOnUiThread(() -> onPhaseTriggered(resultCode));
    }

    /**
     * Codes outside 1–4 are ignored, and only the first code that opens a gate calls tryActivate;
     * repeated codes do nothing.
     */
    private void onPhaseTriggered(int phase) {
        switch (phase) {
            case 1:
            case 2:
                if (!firstPhaseReady) {
                    firstPhaseReady = true;
                    tryActivate();
                }
                break;
            case 3:
            case 4:
                if (!secondPhaseReady) {
                    secondPhaseReady = true;
                    tryActivate();
                }
                break;
        }
    }

    /**
     * 检查是否满足激活条件
     */
    private void tryActivate() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // A request is already outstanding or waiting for a retry; its result will answer every
        // current waiter.
        if (requestInFlight) return;

        // Once a request has succeeded, further triggers do nothing while isSameDay holds; when it
        // stops holding, the flag is dropped and a new request may go out.
        if (cacheValid) {
            if (isSameDay(System.currentTimeMillis(), lastActivateTime)) {
                return;
            }
            cacheValid = false;
        }

        if (!firstPhaseReady) { StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{}); return; }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (!secondPhaseReady) { StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{}); return; }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        if (firstPhaseReady && secondPhaseReady) { StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{}); requestInFlight = true;

            PrejudgeRequest request = new PrejudgeRequest();
            // Cancels any queued retry timer so it cannot start a second request on top of this
            // one.
            mainHandler.removeCallbacksAndMessages(null);
            // Success goes to requestActivate and failure goes to onActivateError, which decides
            // whether to retry.
            request.requestPrejudge(
                    this::requestActivate,
                    this::onActivateError
            );
        } else { StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{}); }
    }

    private boolean isSameDay(long time1, long time2) {
        // Both times are formatted with the same pattern and compared as strings; equal strings
        // count as the same period.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sdf.format(time1).equals(sdf.format(time2));
    }

    /**
     * Fields are mapped by callers as follows: message becomes the channel, enabled becomes the
     * nature flag and needConfirm becomes attribution success; logicNature is always overwritten,
     * so passing null clears a previous override.
     */
    private void saveChannel(String activityChannel, boolean isNatureChannel, boolean isAttributionSuccess, boolean isSaveSp, Boolean isLogicNature) {
        this.activityChannel = activityChannel;
        this.natureChannel = isNatureChannel;
        // Runs only when success is reported and either the previous state was unsuccessful or
        // natureAttributed was already set.
        if (isAttributionSuccess && (!attributionSuccess || natureAttributed)) {
            if (!PrivacyManager.getInstance().isAndroidIdDisabled()) {
                natureAttributed = false;
            } else {
                natureAttributed = true;
            }
        }
        this.attributionSuccess = isAttributionSuccess;
        this.logicNature = isLogicNature;

        // 渠道有效时同步到会话
        if (!TextUtils.isEmpty(activityChannel)) {
            GZSyhManager.Companion companion = GZSyhManager.Companion;
            if (companion.getInstance().getSession() != null) {
                companion.getInstance().getSession().channel = activityChannel;
            }
        }

        // 需要时持久化到 MMKV
        if (isSaveSp) {
            // An empty channel never overwrites the stored one, but both flags are always written;
            // a null logicNature leaves its stored value as it is.
            if (!TextUtils.isEmpty(activityChannel)) {
                cacheStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityChannel);
            }
            cacheStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNatureChannel);
            cacheStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isAttributionSuccess);
            if (isLogicNature != null) {
                cacheStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isLogicNature);
            }
        }
    }

    /**
     * 获取激活详情：当日已激活直接返回，无授权返回本地缓存，否则发起激活检查
     */
    public void requestActivateBean(int phase, PrejudgeDetailCallback callback) {
        // 1. 内存中已有激活结果（当日已缓存）→ 直接返回
        if (cacheValid) {
            // Checked first, so a valid in-memory result is returned even when the Android ID is
            // disabled.
            callback.onResult(activateBean);
            return;
        }
        // 2. 无用户授权 → 返回本地缓存或失败结果
        if (PrivacyManager.getInstance().isAndroidIdDisabled()) {
            // Without the Android ID no request is sent: the stored bean is returned, or a bean
            // with code -1 if none is stored or it cannot be parsed.
            PrejudgeDetailBean bean = readCachedBean();
            if (bean == null) {
                bean = new PrejudgeDetailBean();
                bean.code = -1;
            }
            callback.onResult(bean);
            return;
        }
        // Chaining example: while A is waiting, B arrives and the slot becomes a lambda that calls
        // A and then B with the same bean.
        PrejudgeDetailCallback waiting = this.pendingCallback;
        this.pendingCallback = waiting == null ? callback : bean -> {
            waiting.onResult(bean);
            callback.onResult(bean);
        };
        // triggerPhase queues a gate update and this queues one more tryActivate call after it on
        // the UI thread, so an already-open gate still leads to a request attempt.
        triggerPhase(phase);
        ThreadHelper.runOnUiThread(this::tryActivate);
    }

    /**
     * The response is turned into a bean whose code is forced to 200, tracked, and then enriched
     * by fetchAppInfo before it is dispatched.
     */
    private void requestActivate(JSONObject response) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response;
        activateBean = PrejudgeDetailBean.fromJson2(response);
        activateBean.code = 200;
        String detailType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        trackActivate(detailType, activateBean.marketAudit, activateBean.message, activateBean.enabled, activateBean.needConfirm);

        // fetchAppInfo calls back on both data and error, so dispatch goes ahead even when the
        // app-info request fails.
        fetchAppInfo(activateBean, new Callback<PrejudgeDetailBean>() {
            private void onInterceptResult(boolean overrideFlag) {
                activateBean.enabledOverride = overrideFlag;
                ThreadHelper.runOnUiThread(() -> dispatchOnMain(overrideFlag));
            }

            private void dispatchOnMain(boolean overrideFlag) {
                dispatchActivateResult(activateBean, overrideFlag);
            }

            @Override
            public void onResult(PrejudgeDetailBean activateDetailBean) {
                // With an adStrategy, the override flag it returns becomes logicNature; without
                // one, null is passed and any earlier override is cleared.
                if (SdkFacade.getConfig().adStrategy != null) {
                    SdkFacade.getConfig().adStrategy.onPrejudge(
                            activateBean,
                            overrideFlag -> onInterceptResult(overrideFlag)
                    );
                } else {
                    dispatchActivateResult(activateBean, null);
                }
            }
        });
    }

    /**
     * 本地生成激活详情，经拦截器处理后分发给等待的回调
     */
    private void requestActivateDetail() {
        // Prevents overlapping runs; the flag is reset only at the end of applyActivateDetail.
        if (detailRequesting) {
            return;
        }
        detailRequesting = true;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The bean is built locally with default fields, so no network call is involved on this
        // path.
        PrejudgeDetailBean bean = new PrejudgeDetailBean();
        if (SdkFacade.getConfig().adStrategy != null) {
            SdkFacade.getConfig().adStrategy.onPrejudge(bean, overrideFlag -> onActivateCallback(bean, overrideFlag));
        } else {
            applyActivateDetail(bean, null);
        }
    }

    private void onActivateCallback(PrejudgeDetailBean bean, boolean overrideFlag) {
        bean.enabledOverride = overrideFlag;
        ThreadHelper.runOnUiThread(() -> handleActivateCallback(bean, overrideFlag));
    }

    private void handleActivateCallback(PrejudgeDetailBean bean, boolean overrideFlag) {
        applyActivateDetail(bean, overrideFlag);
    }

    private void applyActivateDetail(PrejudgeDetailBean bean, Boolean logicNature) {
        LogoutManager.getInstance().onActivateResult(bean);
        saveActivatedFlag();
        // The values are persisted only when enabled is false; otherwise memory and the session
        // are updated but nothing is written to the store.
        saveChannel(bean.message, bean.enabled, bean.needConfirm, !bean.enabled, logicNature);
        notifyPendingCallbacks(bean);
        detailRequesting = false;
    }

    private void fetchAppInfo(PrejudgeDetailBean bean, Callback<PrejudgeDetailBean> callback) {
        // logoffStatus 0 means no dialog, 1 means dialog and autoAttribution, and any other value
        // means dialog without autoAttribution; logoffTime becomes delayMillis.
        ComponentManager.Companion.getInstance().getMainService().requestAppInfo(new ResultCallback() {
            @Override
            public void onDataReady(RemoteConfig appInfo) {
                bean.showDialog = appInfo.logoffStatus != 0;
                bean.autoAttribution = appInfo.logoffStatus == 1;
                bean.delayMillis = appInfo.logoffTime;
                callback.onResult(bean);
            }

            @Override
            public void onResult(String errorMsg) {
                callback.onResult(bean);
            }
        });
    }

    /**
     * markCacheValid runs first, so a waiter that calls requestActivateBean again from inside its
     * callback gets activateBean back at once.
     */
    private void dispatchActivateResult(PrejudgeDetailBean bean, Boolean logicNature) {
        // 标记缓存有效
        getInstance().markCacheValid();

        // 同步注销状态到 LogoutManager 实例
        LogoutManager.getInstance().onActivateResult(bean);

        saveChannel(bean.message, bean.enabled, bean.needConfirm, true, logicNature);
        // 标记已完成激活
        saveActivatedFlag();

        if (bean.configInfo != null) {
            // Remote config is applied only when the bean carries configInfo.
            ConfigSyncManager.getInstance().updateConfig(bean.configInfo.config);
        }

        // 通知等待激活详情的回调
        if (pendingCallback != null) {
            // The slot is called before it is cleared and before requestInFlight is reset, so
            // triggers made from inside the callback are still blocked.
            pendingCallback.onResult(bean);
            pendingCallback = null;
        }

        requestInFlight = false;

        checkNature();

        // 缓存本次激活详情
        saveBeanAsync(bean);
    }

    /**
     * 异步保存激活详情到 MMKV
     */
    private void saveBeanAsync(PrejudgeDetailBean bean) {
        // The MMKV write and JSON serialization run on a ThreadHelper background task, not on the
        // calling thread.
        ThreadHelper.execute(() -> cacheBean(bean));
    }

    private void checkNature() {
        if (isNature()) {
        }
    }

    private void saveActivatedFlag() {
        // hasActivated reads this flag; once set, no shown code sets it back to false.
        cacheStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
    }

    private void reportFailure(String detailType, String errorMsg) {
        // A JSONException is swallowed, so the event is still sent with whatever fields were
        // already added; a null error message is replaced by a fallback string.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), detailType);
            String message = errorMsg == null
                    ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : errorMsg;
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object.toString();
        EventTracker.trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
    }

    private void trackActivate(String detailType, boolean isMarketAudit, String activityChannel, boolean isNatureChannel,
            boolean isAttributionSuccess) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), detailType);
            // Both branches write the same key; isMarketAudit only chooses which of two values
            // goes into it.
            if (isMarketAudit) {
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityChannel);
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNatureChannel);
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isAttributionSuccess);
        } catch (JSONException e) {
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object;
        EventTracker.trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
    }

    private void onActivateError(VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
        int maxRetry = MAX_RETRY;
        // Linear backoff: retry n waits 150·n ms, so the ten retries wait 150, 300, … 1500 ms,
        // 8250 ms in total; the eleventh failure reports the error and answers the waiter with
        // code 500.
        if (retryCount < maxRetry) {
            retryCount++;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}); StringDecryptor.decrypt(new byte[]{}, new byte[]{}); mainHandler.removeCallbacksAndMessages(null);
            // requestInFlight stays true during the wait, so other triggers cannot start a request
            // until onRetryTimer clears it.
            mainHandler.postDelayed(() -> onRetryTimer(), 150L * (long) retryCount);
        } else {
            reportFailure(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), error.getMessage());
            retryCount = 0;
            requestInFlight = false;
            mainHandler.removeCallbacksAndMessages(null);
            if (pendingCallback != null) {
                PrejudgeDetailBean errBean = new PrejudgeDetailBean();
                errBean.code = 500;
                pendingCallback.onResult(errBean);
                pendingCallback = null;
            }
        }
    }

    private void onRetryTimer() {
        requestInFlight = false;
        tryActivate();
    }

    /**
     * 是否已完成激活
     */
    public boolean hasActivated() {
        // Reads the flag written by saveActivatedFlag, which both the server path and the local
        // detail path set.
        return cacheStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    /**
     * 获取本次激活详情 Bean
     */
    public PrejudgeDetailBean getActivateBean() {
        return activateBean;
    }

    /**
     * 激活检查调度（00:00~00:10 之间按设备标识延迟 0-9 分钟触发）
     */
    public void scheduleMidnightCheck() {
        // 缓存有效且同天 → 无需激活
        if (cacheValid && isSameDay(System.currentTimeMillis(), lastActivateTime)) {
            return;
        }

        // The window covers minutes 0 to 10 of hour 0, both included; outside it tryActivate runs
        // at once.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                // A timer is already queued, so this call neither re-posts the timer nor calls
                // tryActivate.
                if (midnightScheduled) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    return;
                }
                if (scheduledMinute == 0) {
                    String androidId = DeviceInfo.getSecureSettingValue(AppContextHolder.getContext());
                    // Taking the remainder before Math.abs gives a per-device minute between 0 and
                    // 9.
                    scheduledMinute = Math.abs(androidId.hashCode() % 10);
                }
                int second = Calendar.getInstance().get(Calendar.SECOND);
                // Seconds are not subtracted: at 00:03:25 with scheduledMinute 7 the delay is
                // 240000 ms and the timer fires at 00:07:25; at minute 8 the value is negative and
                // becomes 0.
                long delay = ((long) scheduledMinute - minute) * 60L * 1000L;
                if (delay < 0) delay = 0;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String timeMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + minute
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + second;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String delayMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + delay;
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(() -> onMidnightTimer(), delay);
                midnightScheduled = true;
                return;
            }
        }
        tryActivate();
    }

    private void onMidnightTimer() {
        // The flag is cleared before tryActivate so a later call in the window can schedule again.
        midnightScheduled = false;
        tryActivate();
    }

    /**
     * 获取渠道归因（如未请求过会先发起激活请求）
     */
    public void fetchNatureBean(PrejudgeCallback callback, boolean forceRefresh) {
        // 已有渠道数据且不强制刷新 → 直接返回缓存
        if (!forceRefresh && !TextUtils.isEmpty(this.activityChannel)) {
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            bean.code = 200;
            bean.message = this.activityChannel;
            bean.enabled = this.natureChannel;
            bean.needConfirm = this.attributionSuccess;
            callback.onResult(bean);
            return;
        }
        // 无授权 → 直接返回失败，由客户端决定后续流程
        if (PrivacyManager.getInstance().isAndroidIdDisabled()) {
            // Without the Android ID, no request is sent and the caller gets code -1.
            PrejudgeNatureBean errBean = new PrejudgeNatureBean();
            errBean.code = -1;
            callback.onResult(errBean);
            return;
        }
        // 放入等待队列并发起预判
        addPendingCallback(callback);
        requestPrejudge();
    }

    /**
     * 将回调加入等待队列
     */
    private void addPendingCallback(PrejudgeCallback callback) {
        // Null callbacks are dropped, and the list is re-created if it has become null.
        if (callback == null) return;
        if (pendingCallbacks == null) pendingCallbacks = new ArrayList<>();
        pendingCallbacks.add(callback);
    }

    /**
     * 主动触发渠道预判
     */
    private void requestPrejudge() {
        // activating blocks re-entry while prejudgeNature runs; it is cleared both here and in
        // handlePrejudgeNature.
        if (activating) return;
        activating = true;

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // The response is built locally and carries only code 200 in this method, so its channel
        // fields start at the bean's defaults.
        PrejudgeNatureBean response = new PrejudgeNatureBean();
        response.code = 200;

        prejudgeNature(response);
        activating = false;
    }

    private void prejudgeNature(PrejudgeNatureBean response) {
        // Without an adStrategy, saving and notifying finish before this method returns; with one,
        // they wait for its override callback, which is moved onto the UI thread.
        if (SdkFacade.getConfig().adStrategy != null) {
            SdkFacade.getConfig().adStrategy.onPrejudge(
                    response,
                    overrideFlag -> onPrejudgeResult(response, overrideFlag)
            );
        } else {
            handlePrejudgeNature(response, null);
        }
    }

    private void onPrejudgeResult(PrejudgeNatureBean response, boolean overrideFlag) {
        response.enabledOverride = overrideFlag;
        ThreadHelper.runOnUiThread(() -> handlePrejudgeNatureResult(response, overrideFlag));
    }

    private void handlePrejudgeNatureResult(PrejudgeNatureBean response, boolean overrideFlag) {
        handlePrejudgeNature(response, overrideFlag);
    }

    private void handlePrejudgeNature(PrejudgeNatureBean response, Boolean logicNature) {
        // As on the detail path, the values are persisted only when enabled is false.
        saveChannel(response.message, response.enabled, response.needConfirm, !response.enabled, logicNature);

        notifyPendingCallbacks(response);
        activating = false;
    }

    /**
     * 通知所有等待的回调
     */
    private void notifyPendingCallbacks(PrejudgeNatureBean response) {
        // A successful response with isEnabled false, while prejudge is enabled, updates the
        // Android ID state in PrivacyManager before any waiter is called.
        if (PrivacyManager.getInstance().isPrejudgeEnabled()
                && response.code == 200 && !response.isEnabled()) {
            PrivacyManager.getInstance().updateAndroidIdState(false, true);
        }

        if (pendingCallbacks != null) {
            // Each waiter gets the same response in insertion order, and the list is then cleared
            // so each waiter is answered only once.
            for (PrejudgeCallback item : pendingCallbacks) {
                item.onResult(response);
            }
            pendingCallbacks.clear();
        }
    }
}
