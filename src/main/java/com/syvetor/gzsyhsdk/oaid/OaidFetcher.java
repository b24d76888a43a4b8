/*
 * Fetches the device OAID through an AppLog observer and hands it to a callback, racing a 3-second
 * timeout posted on the main looper. The handler and timeout task live in static fields, so a new
 * requestOaid call replaces both. Whichever side runs first nulls timeoutTask, and the observer
 * checks that field to drop a late result. A non-empty id goes to onSuccess; a null or empty id,
 * or a thrown exception, gives ERROR_UNKNOWN, and the timeout gives ERROR_TIMEOUT.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.syvetor.vipgift.StringDecryptor;

public class OaidFetcher {

    /**
     * OaidManager compares results against CODE_SUCCESS and ERROR_TIMEOUT to choose its event
     * fields.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_TIMEOUT = 500;
    private static final long TIMEOUT_MS = 3000;

    private static Handler mainHandler;
    private static Runnable timeoutTask;
    public static void requestOaid(OaidFetcher.OaidCallback callback) {
        mainHandler = new Handler(Looper.getMainLooper());

        // Nulling timeoutTask first marks the request as timed out for the observer; with a null
        // callback the timeout does nothing else.
        timeoutTask = () -> {
            timeoutTask = null;
            if (callback == null) return;
            callback.onError(ERROR_TIMEOUT); // 自定义超时错误码
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        };

        // 启动超时任务
        mainHandler.postDelayed(timeoutTask, TIMEOUT_MS);

        try {
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(@NonNull Oaid oaid) {
                    // 已超时，不再回调
                    if (timeoutTask == null) {
                        AppLog.removeOaidObserver(this);
                        return;
                    }
                    // 已回调，取消超时任务
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                        mainHandler = null;
                    }

                    String oaidString = oaid.id;
                    // For example, an id of "abc" gives onSuccess("abc"), while null or "" gives
                    // onError(-1).
                    if (oaidString != null && !oaidString.isEmpty()) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + oaidString;

                        callback.onSuccess(oaidString);
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + oaidString;
                        callback.onError(ERROR_UNKNOWN);
                    }

                    // The observer unregisters after its first delivery, so each request reports
                    // at most once from this path.
                    AppLog.removeOaidObserver(this);
                }
            });
        } catch (Exception e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // 返回错误
            callback.onError(ERROR_UNKNOWN);
        }
    }

    /**
     * onSuccess receives a non-empty id; onError receives ERROR_UNKNOWN or ERROR_TIMEOUT.
     */
    public interface OaidCallback {
        void onSuccess(@NonNull String oaid);
        void onError(int errorCode);
    }
}
