/*
 * Supplies the OAID to the SDK as a singleton. It caches the id, reports the first reporting fetch
 * as a tracked event, and moves DeviceActivateManager to phase 3 on success or phase 4 on failure.
 * getOaid is the entry point. A cached id answers at once and triggers a silent refresh, and a
 * persisted timeout flag goes straight to phase 4. Otherwise one reporting fetch starts, guarded
 * by requestStartTime. fetchOaid uses OaidFetcher when a config exists, rejects two manufacturers
 * by name, and otherwise asks MiitHelper. reportResult records its event once and persists flags
 * in MMKV.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.device.DeviceUtils;
import com.syvetor.gzsyhsdk.analytics.EventTracker;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.SdkConfig;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {
    private static volatile OaidManager instance;
    /**
     * This guards the silent refresh; because the class is a singleton, the refresh runs once per
     * process.
     */
    private boolean fetchedOnce = false;
    private static final String KEY_OAID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * The store and the fields below are filled when the instance is built; the constructor body
     * and its context are unused.
     */
    private MMKV store = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    /**
     * A non-empty cached device id lets getOaid answer without fetching.
     */
    private String cachedOaid = GZSyhManager.Companion.getInstance().getCachedDeviceId();
    /**
     * reported and timedOut survive restarts through MMKV booleans written in reportResult.
     */
    private boolean reported = store.decodeBool(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    private boolean timedOut = store.decodeBool(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);

    /**
     * A value of -1 means no reporting request is in flight. It is set in getOaid and reset in
     * reportResult.
     */
    static private long requestStartTime = -1;

    public OaidManager(Context context) {
    }

    private void fetchOnce(Context context) {
        if (fetchedOnce) return;
        // The flag is set before fetching, so repeated getOaid calls start at most one silent
        // refresh.
        fetchedOnce = true;
        fetchOaid(context, true, null);
    }

    /**
     * When notReportResult is true the fetch is silent. Success only updates the cache and
     * GZSyhManager, errors are ignored, and no event, phase change or callback follows.
     */
    private void fetchOaid(Context context, boolean notReportResult, Runnable callback) {
        SdkConfig config = SdkFacade.getConfig();
        // isUnsupported always returns false, so this branch depends only on SdkConfig being
        // non-null.
        if (!isUnsupported() && config != null){
            OaidFetcher.requestOaid(new OaidFetcher.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    //只存储, 不上报
                    if (notReportResult) {
                        // The silent OaidFetcher path keeps the id in memory and GZSyhManager
                        // only; it does not write to MMKV.
                        cachedOaid = oaid;
                        GZSyhManager.Companion.getInstance().setOaid(oaid);
                        return;
                    }
                    reportResult(context, OaidFetcher.CODE_SUCCESS, oaid);
                    finishRequest(oaid, callback);

                }

                @Override
                public void onError(int errorCode) {
                    if (notReportResult) {
                        return;
                    }

                    reportResult(context, errorCode, "");
                    // Errors move to phase 4 without running the caller's callback.
                    DeviceActivateManager.getInstance().triggerPhase(4);
                }
            });
            return;
        }

        // A null manufacturer is replaced by a decrypted default; otherwise it is trimmed and
        // compared case-insensitively with two decrypted names.
        String manufacturer = Build.MANUFACTURER == null ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : Build.MANUFACTURER.trim();
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer) || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer)) {
            if (notReportResult) {
                return;
            }
            // These manufacturers fail at once with code 1008611, which reportResult maps to its
            // own error name.
            reportResult(context, 1008611, "");
            DeviceActivateManager.getInstance().triggerPhase(4);
            return;
        }
        new MiitHelper(new MiitHelper.OaidCallback() {
            @Override
            public void onOaidReceived(@NonNull String oaid) {
                //只存储, 不上报
                if (notReportResult) {
                    GZSyhManager.Companion.getInstance().setOaid(oaid);
                    cachedOaid = oaid;
                    // Only the MiitHelper silent path persists the id in the store.
                    store.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), cachedOaid);
                    return;
                }

                reportResult(context, OaidFetcher.CODE_SUCCESS, oaid);
                finishRequest(oaid, callback);
            }

            @Override
            public void onError(int errorCode) {
                if (notReportResult) {
                    return;
                }
                reportResult(context, errorCode, "");
                DeviceActivateManager.getInstance().triggerPhase(4);
            }
        }).requestOaid(context);
    }

    private void reportResult(Context context, int code, String oaid) {
        // The start time comes from getOaid, the only caller that passes false for
        // notReportResult; for example, a start of 10000 and a current time of 10850 give 850 ms.
        long durationMs = SystemClock.elapsedRealtime() - requestStartTime;

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + durationMs + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + oaid;
        // The reset comes before the reported check, so a new request can start even when the
        // event is skipped.
        requestStartTime = -1;

        // Because reported is persisted, the event is sent at most once while the stored flag
        // stays true.
        if (reported) {
            return;
        }

        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), durationMs);
            // The success field is true only for CODE_SUCCESS (200).
            extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), code == OaidFetcher.CODE_SUCCESS);

            if (code != OaidFetcher.CODE_SUCCESS) {
                String errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Known codes are mapped to names; any other code, such as ERROR_UNKNOWN (-1),
                // keeps the default name.
                switch (code) {
                    case 1008611:
                        errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008612:
                        errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008613:
                        errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008615:
                        errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case OaidFetcher.ERROR_TIMEOUT:
                        errorName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    default:
                        break;
                }
                extra.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),errorName);
            } else {
                // On success the id is stored under KEY_OAID, which also serves as the event name
                // below.
                extra.put(KEY_OAID, oaid);
            }
        } catch (JSONException e) {
        }

        // If a put failed, the event is still tracked with whatever fields were added.
        EventTracker.trackEvent(KEY_OAID, extra);

        store.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        reported = true;

        // A timeout is only persisted while the network is connected, so a timeout while offline
        // still lets later launches fetch.
        if (OaidFetcher.ERROR_TIMEOUT == code && DeviceUtils.isNetworkConnected(context)) {
            timedOut = true;
            //有网但没获取到的情况，后面不再请求
            store.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        }
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context reaches the
     * constructor.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The callback runs before phase 3, on both the cached path and the freshly fetched path.
     */
    private void finishRequest(String oaid, Runnable callback) {
        GZSyhManager.Companion.getInstance().setOaid(oaid);
        if (callback != null) {
            callback.run();
        }

        DeviceActivateManager.getInstance().triggerPhase(3);
    }

    public void getOaid(Context context, Runnable callback) {
        if (!TextUtils.isEmpty(cachedOaid)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cachedOaid;
            // The callback runs synchronously on the caller's thread, then a silent refresh
            // starts.
            finishRequest(cachedOaid, callback);
            fetchOnce(context);
            return;
        }
        // After a persisted timeout no reporting fetch is made; phase 4 fires right away, and only
        // the silent refresh still runs.
        if (timedOut) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            DeviceActivateManager.getInstance().triggerPhase(4);
            fetchOnce(context);
            return;
        }
        // While a reporting request is in flight, this call returns and its callback is not run.
        if (requestStartTime != -1) {
            return;
        }
        requestStartTime = SystemClock.elapsedRealtime();
        fetchOaid(context, false, callback);
    }

    /**
     * Always false, so the OaidFetcher branch depends on the config alone.
     */
    private boolean isUnsupported() {
        return false;
    }
}
