/*
 * Coordinates one ECPM upload request and any number of splash and native ad loads for a single
 * AdSessionRecord. pendingCount counts in-flight work: one for the upload started by startRequest
 * and one for each loadSplashAsync or loadNativeAsync call. runAfterConfig defers actions until
 * the upload finishes, and runWhenLoaded defers actions until the count reaches zero. Success and
 * failure callbacks move to the UI thread before they touch the counters or lists. When the upload
 * ends, applyConfig derives eventData.adjustedEcpm from the raw ecpm and the override or fallback
 * values read from the response.
 */
package com.syvetor.gzsyhsdk.ad.core.config;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.loader.AdApiClient;
import com.syvetor.gzsyhsdk.ad.loader.adapter.AdDataBinder;
import com.syvetor.gzsyhsdk.ad.loader.adapter.AbstractAdAdapter;
import com.syvetor.gzsyhsdk.listener.ad.loader.MediationEcpmAdapter;
import com.syvetor.gzsyhsdk.listener.ad.loader.AdLoaderDispatcher;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.gzsyhsdk.util.BigDecimalUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdConfigLoader {

    private AdSessionRecord eventData;
    private String sourceId;
    private String adposId;

    /**
     * Each completion, successful or not, decrements the count, so every increment must be matched
     * by exactly one completion or queued actions never run.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    private String slotKey;
    /**
     * True from startRequest until the upload succeeds or fails; a second startRequest in that
     * window is ignored.
     */
    private boolean loadingConfig;
    private String overrideSource;
    /**
     * Both are read from the response and are not reset between requests, so values from an
     * earlier response on this instance still apply if a later upload fails.
     */
    private String fallbackSource;

    private final AdLoaderDispatcher splashHelper = new AdLoaderDispatcher();
    private final AdDataBinder nativeHelper = new AdDataBinder();

    private final List<Runnable> pendingActions = new ArrayList<>();
    private final List<Runnable> deferredActions = new ArrayList<>();

    public AdConfigLoader() {
        pendingCount.set(0);
    }

    /**
     * Success path, run on the UI thread; it does the same bookkeeping as handleConfigFailure.
     */
    private void finishLoading() {
        loadingConfig = false;
        pendingCount.decrementAndGet();
        applyConfig();
    }

    /**
     * Queued runWhenLoaded actions run only when no load or upload is outstanding; otherwise a
     * later completion runs them.
     */
    private void runPendingActions() {
        // results are not used
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (pendingCount.get() <= 0) {
            for (Runnable runnable : pendingActions) {
                runnable.run();
            }
            pendingActions.clear();
        }
    }

    private void applyConfig() {
        // results are not used
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The raw ecpm is the default; a non-empty override replaces it outright.
        String ecpm = eventData.getEcpm();
        eventData.adjustedEcpm = ecpm;
        if (!TextUtils.isEmpty(overrideSource)) {
            eventData.adjustedEcpm = overrideSource;
        } else if (!TextUtils.isEmpty(fallbackSource)) {
            // With only a fallback present, a decoded default is set first and is replaced only
            // when the scale-2 product from BigDecimalUtils.multiplyScaled(ecpm, fallbackSource,
            // 2) is non-empty and greater than the decoded threshold; any exception keeps the
            // default.
            eventData.adjustedEcpm = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            try {
                String scaled = BigDecimalUtils.multiplyScaled(ecpm, fallbackSource, 2);
                if (!TextUtils.isEmpty(scaled)) {
                    if (BigDecimalUtils.isGreaterThan(scaled, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        eventData.adjustedEcpm = scaled;
                    }
                }
            } catch (Exception ignored) {}
        }
        // Actions deferred by runAfterConfig run once the adjusted value is set, whether the
        // upload succeeded or failed.
        for (Runnable runnable : deferredActions) {
            runnable.run();
        }
        deferredActions.clear();
        if (pendingCount.get() <= 0) {
            for (Runnable runnable : pendingActions) {
                runnable.run();
            }
            pendingActions.clear();
        }
    }

    private void onConfigError(VolleyError e) {
        ThreadHelper.runOnUiThread(() -> handleConfigFailure());
    }

    /**
     * Failure still decrements and applies, so adjustedEcpm is derived from whatever override or
     * fallback values the fields already hold.
     */
    private void handleConfigFailure() {
        loadingConfig = false;
        pendingCount.decrementAndGet();
        applyConfig();
    }

    /**
     * Runs the action immediately unless an upload is in progress.
     */
    public void runAfterConfig(Runnable runnable) {
        if (loadingConfig) {
            deferredActions.add(runnable);
        } else {
            runnable.run();
        }
    }

    private void loadSplash(Object context, MediationEcpmAdapter adapter) {
        splashHelper.dispatchAd(context, adapter, new Callback<Runnable>() {
            @Override
            public void onResult(Runnable runnable) {
                ThreadHelper.runOnUiThread(() -> complete(runnable));
            }

            // Runs on the UI thread: the count drops first, then the runnable returned by the
            // dispatcher runs, then any runWhenLoaded actions whose wait is now over.
            private void complete(Runnable runnable) {
                pendingCount.decrementAndGet();
                if (runnable != null) {
                    runnable.run();
                }
                runPendingActions();
            }
        });
    }

    public void loadSplashAsync(Object context, MediationEcpmAdapter adapter) {
        // The increment happens before the load is scheduled, so a runWhenLoaded call made right
        // after this already waits for the load.
        pendingCount.incrementAndGet();
        TaskExecutor.getInstance().execute(() -> loadSplash(context, adapter));
    }

    private void parseFallback(JSONObject data) {
        // If the response has no such object, both fields keep their previous values; the upload
        // is finished on the UI thread either way.
        JSONObject ecpm = data.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (ecpm != null) {
            fallbackSource = ecpm.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            overrideSource = ecpm.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        ThreadHelper.runOnUiThread(() -> finishLoading());
    }

    private void requestAd() {
        AdApiClient.getInstance().uploadAdEcpm(sourceId, adposId, slotKey,
                response -> parseFallback(response),
                error -> onConfigError(error));
    }

    /**
     * Stores eventBean even when sdkVersion is empty, but then returns without an upload, so
     * applyConfig does not run and runAfterConfig actions run immediately.
     */
    public void startRequest(AdSessionRecord eventBean) {
        if (loadingConfig) {
            return;
        }
        eventData = eventBean;
        if (TextUtils.isEmpty(eventBean.sdkVersion)) {
            return;
        }
        // adRequestTag, sdkVersion and the current ecpm become the three identifiers sent by
        // uploadAdEcpm.
        sourceId = eventBean.adRequestTag;
        adposId = eventBean.sdkVersion;
        slotKey = eventBean.getEcpm();
        loadingConfig = true;
        pendingCount.incrementAndGet();
        requestAd();
    }

    private void loadNative(Object context, AbstractAdAdapter adapter) {
        nativeHelper.loadAd(context, adapter, new Callback<Runnable>() {
            @Override
            public void onResult(Runnable runnable) {
                ThreadHelper.runOnUiThread(() -> complete(runnable));
            }

            private void complete(Runnable runnable) {
                pendingCount.decrementAndGet();
                if (runnable != null) {
                    runnable.run();
                }
                runPendingActions();
            }
        });
    }

    public void loadNativeAsync(Object context, AbstractAdAdapter adapter) {
        pendingCount.incrementAndGet();
        TaskExecutor.getInstance().execute(() -> loadNative(context, adapter));
    }

    /**
     * Queues the action while any load or upload is outstanding; the last completion runs it on
     * the UI thread.
     */
    public void runWhenLoaded(Runnable runnable) {
        if (pendingCount.get() > 0) {
            pendingActions.add(runnable);
        } else {
            runnable.run();
        }
    }
}
