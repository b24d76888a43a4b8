/*
 * Fetches the device OAID through the MSA SDK and reports exactly one of a value or an error code
 * to an OaidCallback. requestOaid first arms a 10-second timeout on the main looper, then calls
 * initSdk. Some init return codes are reported as errors at once; any other code leaves the SDK
 * listener or the timeout to decide. Every path that reports a result first removes the pending
 * timeout and clears handler and timeoutRunnable. A timeout clears callback, so later results are
 * dropped.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.syvetor.vipgift.StringDecryptor;

/**
 * MSA SDK 工具类，获取 oaid
 */

public class MiitHelper {

    public static final int SHORT_DELAY_MS = 200;
    public static final int LONG_DELAY_MS = 500;

    /**
     * Set to null by onTimeout, so any SDK result that arrives afterwards is ignored because both
     * listener branches check it first.
     */
    private OaidCallback callback;

    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Delay before onTimeout reports error 500 if nothing else has finished the request.
     */
    private static final long timeoutMillis = 10 * 1000;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the code from MdidSdkHelper.InitSdk for requestOaid to classify; the actual OAID or
     * failure comes separately through the listener.
     */
    private int initSdk(Context cxt) {

        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier idSupplier) {

                // Success needs a non-null supplier that reports support and a non-empty OAID;
                // anything else goes to the error branch.
                if (idSupplier != null && idSupplier.isSupported()
                        && !TextUtils.isEmpty(idSupplier.getOAID())) {

                    String oaid = idSupplier.getOAID();

                    if (null != callback) {
                        // Cancel the pending timeout before delivering, otherwise onTimeout would
                        // later report error 500 after a successful result.
                        if (handler != null) {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutRunnable = null;
                            handler = null;
                        }
                        if (callback != null) {
                            callback.onOaidReceived(oaid);
                        }
                        StringDecryptor.decrypt(new byte[]{},new byte[]{});

                        StringBuilder sb = new StringBuilder()
                                .append(StringDecryptor.decrypt(new byte[]{},new byte[]{}))
                                .append(oaid);
                    }

                } else {
                    // The failure path also cancels the timeout, so the caller gets only this
                    // error and not a second one.
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                        timeoutRunnable = null;
                        handler = null;
                    }
                    if (null != callback) {
                        callback.onError(1008612);
                    }
                }
            }
        });
    }

    public void requestOaid(final Context cxt) {
        // Posting to the main looper means onTimeout runs on the main thread whatever thread
        // requestOaid is called from.
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = () -> MiitHelper.this.onTimeout();
        handler.postDelayed(timeoutRunnable, timeoutMillis);
        // Preset to a code the switch treats as failure, so an exception thrown by initSdk still
        // ends in onError(1008615).
        int initFailed = 1008615;
        try {
            initFailed = initSdk(cxt);
        } catch (Exception e) {
        }

        // Only these four codes report an error immediately; any other return keeps the timeout
        // armed and waits for the listener.
        switch (initFailed) {
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:

                if (null != callback) {
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                        timeoutRunnable = null;
                        handler = null;
                    }
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    callback.onError(initFailed);
                }
                break;
            default:
                break;
        }


    }

    /**
     * 超时回调
     */
    private void onTimeout() {
        // The callback is null here only if it was constructed null or a previous timeout already
        // cleared it.
        if (callback == null) {
            return;
        }
        callback.onError(500);
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        // Clearing the callback makes this timeout final for the request.
        callback = null;
    }

    public interface OaidCallback {
        /**
         * 获取到 oaid 后回调
         *
         * @param oaid
         */
        void onOaidReceived(@NonNull String oaid);

        /**
         * 获取 oaid 失败时回调
         *
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }


}
