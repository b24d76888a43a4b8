/*
 * Singleton that preloads one ad, reports its eCPM to a server and then releases the callbacks
 * waiting on it. prepare() queues a callback, and the first caller of a cycle uses isLoadable()
 * and the pending placement to request at once, give up, or wait up to five seconds for
 * updatePlacement() to supply one. requestAd() loads through the ad provider (or, in debug, uses a
 * hand-entered eCPM), and reportEcpm() posts the value. Outcomes end in finishLoad() or
 * finishWithoutAd(), which set loaded, run and clear the queued callbacks and notify the ad
 * provider; after that, prepare() runs callbacks at once without a new request.
 */
package com.syvetor.main.ad;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.main.debug.InformationEdit;
import com.syvetor.main.api.EncodedRequest;
import com.syvetor.vipgift.StringDecryptor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 广告预加载管理器单例。
 *
 * <p>load() 触发预加载；prepare(callback) 注册加载结束后执行的回调。
 */
public class AdLoadManager {

    /**
     * Volatile so that the double-checked locking in getInstance() never hands another thread a
     * partly built instance.
     */
    private static volatile AdLoadManager instance;

    /**
     * Placement id from updatePlacement(): 0 means not known yet, NO_PLACEMENT means load no ad,
     * and any other value becomes the position id of the AdRequest.
     */
    private final AtomicLong pendingPlacement = new AtomicLong(0);
    /**
     * Set when prepare() found placement 0; updatePlacement() only starts the request while this
     * is true, and onTimeout() clears it when the wait runs out.
     */
    private final AtomicBoolean awaitingPlacement = new AtomicBoolean(false);
    /**
     * compareAndSet in prepare() lets only one caller start a load; both finish methods reset it
     * to false.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Callbacks queued while loading; CopyOnWriteArrayList lets the finish methods iterate while
     * other threads add.
     */
    private final List<Runnable> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Once true, prepare() runs each callback immediately; nothing here sets it back to false.
     */
    private boolean loaded = false;

    public static final long NO_PLACEMENT = -1;

    /**
     * isLoadable() result, computed on the first call and reused afterwards; null means not yet
     * computed.
     */
    private Boolean cachedAvailable;

    private AdLoadManager() {
    }

    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManager();
                }
            }
        }
        return instance;
    }

    public void load() {
        prepare(null);
    }

    // 预加载发起的广告请求
    public BasePopup currentRequest;
    /**
     * Handle of the five-second wait from scheduleTimeout(); disposing it stops onTimeout() from
     * firing after a placement has arrived.
     */
    private Disposable timeoutDisposable;

    public void cancelTimeout() {
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    public void prepare(Runnable callback) {
        if (loaded) {
            if (callback != null) {
                ThreadHelper.execute(callback);
            }
            return;
        }

        if (callback != null) {
            callbacks.add(callback);
        }

        // Later callers in the same cycle stop here; their callback was already queued above and
        // runs when the load finishes.
        if (requesting.compareAndSet(false, true)) {
            if (isLoadable()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                long placement = pendingPlacement.get();
                // Example: placement 0 waits for updatePlacement(), -1 finishes with no request,
                // and 1234 calls requestAd(1234).
                if (placement == 0) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    awaitingPlacement.set(true);
                    scheduleTimeout();
                } else if (placement == NO_PLACEMENT) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    awaitingPlacement.set(false);
                    finishLoad(false, false);
                } else {
                    awaitingPlacement.set(false);
                    requestAd(placement);
                }
            } else {
                awaitingPlacement.set(false);
                // Not loadable: finish without any request, so the provider gets newRequest false.
                finishLoad(false, false);
            }
        }
    }

    /**
     * 更新广告位 ID；若正在等待广告位，则取消超时并立即加载。
     *
     * @param placement 广告位 ID，NO_PLACEMENT 表示不加载广告
     */
    public void updatePlacement(long placement) {
        // Stored even when nobody is waiting, so the next prepare() uses it directly instead of
        // waiting.
        pendingPlacement.set(placement);
        if (awaitingPlacement.get()) {
            awaitingPlacement.set(false);
            cancelTimeout();
            if (placement != NO_PLACEMENT) {
                requestAd(placement);
            } else {
                finishLoad(false, false);
            }
        }
    }

    private void scheduleTimeout() {
        // Emits once after 5000 ms on the io scheduler; the emitted value is ignored by
        // onTimeout().
        timeoutDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(this::onTimeout);
    }

    private void onTimeout(Long ms) throws Exception {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        awaitingPlacement.set(false);
        // Timeout ends through finishWithoutAd(), so the provider gets onLoadFailed() instead of
        // onLoadFinished().
        finishWithoutAd();
    }

    private void requestAd(long placement) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // In debug, a hand-entered eCPM replaces the whole network load.
        if (reportLocalEcpm()) return;
        // Any earlier request is released before currentRequest is replaced.
        releaseRequest();
        AdRequest adRequest = new AdRequest();
        adRequest.setAppId(AppContextHolder.getAppId());
        adRequest.setPositionId(String.valueOf(placement));

        currentRequest = ComponentManager.Companion.getInstance().getAdProvider().loadAd(adRequest);
        currentRequest.addListener(new AdListener() {
            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                finishLoad(true, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // currentRequest may have been cleared by releaseRequest() before this listener
                // fires.
                if (currentRequest == null) {
                    finishLoad(true, false);
                    return;
                }
                AdInfo2 adInfo2 = currentRequest.getConfig();
                if (adInfo2 == null) {
                    finishLoad(true, false);
                    return;
                }
                // finishLoad() is called only after the report answers, from onReportSuccess() or
                // onReportError().
                reportEcpm(adInfo2);
            }
        });
        currentRequest.load();
    }

    /**
     * 调试模式下读取手动填入的 ECPM 并直接上报，不再拉取广告。
     */
    private boolean reportLocalEcpm() {
        // Example: entered "12.5" builds a reward-video AdInfo2 with eCPM 12.5, reports it and
        // returns true; "abc" throws NumberFormatException and returns false, so requestAd() loads
        // normally.
        if (DebugConfig.isDebug()) {
            String ecpm = InformationEdit.getEcpm();
            if (!TextUtils.isEmpty(ecpm) && !StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(ecpm)) {
                AdInfo2 adInfo2 = new AdInfo2();
                adInfo2.setAdId(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                adInfo2.setName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                adInfo2.setAdSourceType(AInfoAdSourceType.REWARD_VIDEO);
                adInfo2.setType(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                try {
                    adInfo2.setEcpm(Double.parseDouble(ecpm));
                } catch (NumberFormatException e) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    return false;
                }
                reportEcpm(adInfo2);
                return true;
            }
        }
        return false;
    }

    private void logUploadResult(boolean success) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Asks the report provider to send app info.
        ComponentManager.Companion.getInstance().getReportProvider().appInfo();

    }

    private void finishLoad(boolean newRequest, boolean success) {
        // requesting and loaded are updated before callbacks run, so a callback calling prepare()
        // sees loaded and runs at once.
        requesting.set(false);
        loaded = true;
        logUploadResult(success);
        for (Runnable cb : callbacks) {
            ThreadHelper.execute(cb);
        }
        callbacks.clear();
        // newRequest tells the provider whether an ad request was made; success is true only from
        // onReportSuccess().
        ComponentManager.Companion.getInstance().getAdProvider().onLoadFinished(newRequest, success);
    }

    private void finishWithoutAd() {
        requesting.set(false);
        loaded = true;
        logUploadResult(false);
        for (Runnable cb : callbacks) {
            ThreadHelper.execute(cb);
        }
        callbacks.clear();
        ComponentManager.Companion.getInstance().getAdProvider().onLoadFailed();
    }

    private void releaseRequest() {
        if (currentRequest != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            currentRequest.release();
            currentRequest = null;
        }
    }

    /**
     * The eCPM is put under two keys together with name and type; a reply goes to
     * onReportSuccess(), a Volley error to onReportError(), and an exception while building ends
     * the load as failed.
     */
    private void reportEcpm(AdInfo2 adInfo) {
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getEcpm());
            param.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getEcpm());
            param.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getName());
            param.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getType());
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            EncodedRequest.getInstance().postEncoded(
                    param,
                    response -> onReportSuccess(adInfo, response),
                    error -> onReportError(error)
            );
        } catch (Exception e) {
            e.printStackTrace();
            finishLoad(true, false);
        }
    }

    private void onReportSuccess(AdInfo2 adInfo, JSONObject response) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        AbTestManager.getInstance().setAdEnabled(true);
        // Stores the eCPM as text, e.g. 12.5 becomes "12.5", after turning ads on.
        AbTestManager.getInstance().setAdEcpm(String.valueOf(adInfo.getEcpm()));
        finishLoad(true, true);
    }

    private void onReportError(VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        finishLoad(true, false);
    }

    /**
     * Checked in order: switch off gives false, VIP ad-free gives true, a non-empty user id or a
     * blocked flag gives false, otherwise true; the first result is kept for the life of the
     * singleton.
     */
    public boolean isLoadable() {
        if (cachedAvailable == null) {
            if (!AbTestManager.getInstance().isAdSwitchOn()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                cachedAvailable = false;
            } else if (AbTestManager.getInstance().isVipAdFree()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                cachedAvailable = true;
            } else if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getAccountProvider().getUserId())
                    || AbTestManager.getInstance().isAdBlocked()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                cachedAvailable = false;
            } else {
                cachedAvailable = true;
            }
        }
        return cachedAvailable;
    }

}
