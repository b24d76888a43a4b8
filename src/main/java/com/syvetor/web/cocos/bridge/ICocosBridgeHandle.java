/*
 * Implements the calls a JavaScript bridge exposes to a Cocos or H5 page. Each call takes its
 * arguments as a JSONObject and either returns a value directly or answers through a dsbridge
 * CompletionHandler. The static helpers hold the shared work behind those calls: APK downloads and
 * checks, network classification, toasts, loading dialogs, vibration, routing, key-value storage
 * and payload encryption. Asynchronous helpers answer through the handler, either once with
 * complete or repeatedly with setProgressData before a final complete. Argument and result keys
 * are not written as literals but are obtained at run time from StringDecryptor.decrypt.
 */
package com.syvetor.web.cocos.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV4Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.kvstore.KvStore;
import com.syvetor.basis.net.download.update.FileNameProvider;
import com.syvetor.basis.net.download.update.InstallHandler;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;
import com.syvetor.basis.net.download.update.ProgressListenerWrapper;
import com.syvetor.basis.net.download.update.ReportBuilder;
import com.syvetor.basis.net.download.update.UpdateFileProvider;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.basis.utils.UrlUtils;
import com.syvetor.basis.utils.WindowUtils;
import com.syvetor.basis.utils.CryptoUtils;
import apkupdate.plugin.download.core.DownloadBuilder;
import apkupdate.plugin.download.core.callback.DownloadListener;
import apkupdate.plugin.download.core.model.DownloadRequest;
import apkupdate.plugin.download.core.manager.DownloadManager;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

@Keep//防止被混淆
public interface ICocosBridgeHandle {

    String userInfo(JSONObject jsObj);

    String getNetworkState(JSONObject json);

    double notchHeight(JSONObject json);

    void toast(JSONObject json);

    void showLoading(JSONObject json);

    void hideLoading(JSONObject json);

    void launch(JSONObject json);

    void close(JSONObject json);

    void enableOnBackpressed(JSONObject json);

    void enableOnResumeOnPause(JSONObject json);

    boolean isAppInstall(JSONObject json);

    boolean setItem(JSONObject json);

    String getItem(JSONObject json);

    String getPheadString(JSONObject json);

    void removeItem(JSONObject json);

    String saveDateForCompress(JSONObject json);


    /**
     * Asynchronous: the answer arrives through the handler, and sDownloadApkFile below has the
     * matching argument shape.
     */
    void downloadedApkFileList(JSONObject json, final CompletionHandler handler);

    void showAdView(JSONObject json);

    void hideAdView(JSONObject json);

    void loadAdSdk(JSONObject json, CompletionHandler handler);

    void showAd(JSONObject json);

    void loadAdView(JSONObject json);

    void downloadApk(JSONObject json);

    /**
     * Answers several times: progress goes through setProgressData, and only the end of the
     * download calls complete, as sDownloadApkByProgressRate below does.
     */
    void downloadApkByProgressRate(JSONObject json, final CompletionHandler progress);

    void getNetworkStateCompletionHandler(JSONObject json, CompletionHandler handler);

    void openByBrowser(JSONObject json, CompletionHandler handler);

    boolean isCloseAd(JSONObject json);

    void vibrate(JSONObject json);

    void showNoNetworkDialog(JSONObject json, CompletionHandler handler);

    void getLaunchStatus(JSONObject json, final CompletionHandler handler);


    /**
     * Reports which requested downloads already exist on disk as valid APKs. The JSON array
     * argument is read on the calling thread, and the directory scan runs on the TaskExecutor. If
     * the array key is absent, the method returns without ever calling the handler, so the page
     * gets no answer at all.
     */
    static void sDownloadApkFile(JSONObject json, CompletionHandler handler) {
        JSONArray args = json.optJSONArray(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (null == args) {
            return;
        }
        // The length is captured before the task is queued, so the background loop's bound is
        // fixed at call time.
        int length = args.length();
        TaskExecutor.getInstance().execute(() -> {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = args.getJSONObject(i);
                    // fileName falls back to url and saveName falls back to a decrypted constant.
                    // This mirrors the defaults sDownloadApkByProgressRate uses, so the same entry
                    // resolves to the same directory and file name.
                    String url = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    String fileName = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
                    String saveName = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    File saveDir = FileNameProvider.getDir(saveName);
                    // listFiles returns null when the directory does not exist or cannot be read,
                    // and that entry is then simply left out of the result.
                    File[] files = saveDir.listFiles();
                    if (null == files) {
                        continue;
                    }

                    for (File file : files) {
                        // Only a non-directory file whose name equals the provider's name for
                        // fileName counts. The loop breaks on the first name match, so each entry
                        // is appended at most once, and only if ActivityUtils judges the APK
                        // valid.
                        if (file.getName().equals(FileNameProvider.getFileName(fileName)) && !file.isDirectory()) {
                            if (ActivityUtils.isApkValid(AppContextHolder.getContext(), file.getAbsolutePath())) {
                                // The original request object is echoed back, not the file path.
                                // The page can therefore match results to its own entries.
                                array.put(obj);
                            }
                            break;
                        }
                    }
                }

                JSONObject result = new JSONObject();
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), array);
                // complete is called exactly once, with an object wrapping the possibly empty
                // array.
                handler.complete(result.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * 获取下载进度接口
     */
    static void sDownloadApkByProgressRate(JSONObject data, CompletionHandler handler) {
        // Starts a visible download and streams its state to the page. An empty url returns before
        // anything is started and without calling the handler.
        String url = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String fileName = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
        String saveName = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DownloadRequest request = new DownloadRequest();
        request.setSilent(false);
        request.setUrl(url);
        request.setFileName(fileName);

        DownloadBuilder builder = DownloadBuilder.create();
        // Files are placed through a FileNameProvider built from saveName, the same class and
        // parameter sDownloadApkFile consults to find finished downloads.
        builder.setFileProvider(new FileNameProvider(saveName));
        builder.setInstallHandler(new InstallHandler());
        builder.setListener(new ProgressListenerWrapper(new DownloadListener() {
            @Override
            public void onProgress(long current, long total) {
                JSONObject obj = new JSONObject();
                // The ratio of received to total bytes. For example, current 512 and total 1024
                // give p 0.5, so 50.0 is passed to the format string before the suffix is
                // appended. A ratio above 1 is replaced by a fixed decrypted string instead of a
                // percentage.
                double p = ((double) current) / total;
                String rate = (p > 1) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : String.format(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}), p * 100.0) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Each put is inside one try, so a JSONException leaves a partial object that is
                // still sent.
                try {
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), current);
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), total);
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), rate);
                    // The status values used across these callbacks are 0 on start, 1 on each
                    // progress update, -1 on error and 2 on completion.
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Progress uses setProgressData so the handler stays open for further updates.
                handler.setProgressData(obj.toString());
            }

            @Override
            public void onStart() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handler.setProgressData(obj.toString());
            }

            @Override
            public void onError(Throwable e) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                // Errors and completion both end the exchange through complete. After one of them,
                // no further answer is expected.
                handler.complete(obj.toString());
            }

            @Override
            public void onComplete(File file) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handler.complete(obj.toString());
            }
        }));
        DownloadManager.getInstance().start(request, builder);
    }



    /**
     * Fire-and-forget download with no handler. When no name is supplied, the current time in
     * milliseconds becomes the file name, so unnamed downloads get distinct names unless they
     * start in the same millisecond.
     */
    static void sDownloadApk(JSONObject data) {
        boolean isSilent = data.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        String url = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String fileName = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));

        final DownloadRequest request = new DownloadRequest();
        request.setSilent(isSilent);
        request.setUrl(url);
        request.setFileName(fileName);

        DownloadBuilder builder = DownloadBuilder.create();
        builder.setFileProvider(new UpdateFileProvider());
        // Silent downloads get no ReportBuilder listener. Both kinds still get the notification
        // creator and the install handler.
        if (!isSilent) {
            builder.setListener(new ReportBuilder());
        }
        builder.setNotificationCreator(new NotificationInstallCreator());
        builder.setInstallHandler(new InstallHandler());

        DownloadManager.getInstance().start(request, builder);
    }

    /**
     * Returns false for a null argument or an empty package name, and only otherwise asks
     * AppContextHolder.
     */
    static boolean sIsAppinstall(JSONObject jsObj) {
        if (null == jsObj) {
            return false;
        }
        String pkgName = jsObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return AppContextHolder.isInstalled(AppContextHolder.getContext(), pkgName);
    }

    static void sTosat(JSONObject jsObj) {
        if (null == jsObj) {
            return;
        }
        final String text = jsObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The toast is posted to the UI thread, so this method can be called from any thread. Null
        // arguments and empty text are ignored.
        ThreadHelper.runOnUiThread(() -> ToastUtils.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active, so
     * callers must check for null.
     */
    static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    static double sNotchHeight(final Activity activity) {
        // The status bar height is measured in pixels and converted to dp before it is handed to
        // the page.
        return DisplayUtils2.px2dp(WindowUtils.getStatusBarHeight(activity));
    }

    static boolean isEthernet() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (cm == null) {
            return false;
        }
        NetworkInfo iNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (iNetworkInfo == null) {
            return false;
        }
        NetworkInfo.State state = iNetworkInfo.getState();
        if (state == null) {
            return false;
        }
        // A link that is still CONNECTING also counts as ethernet.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * Vibrates for the requested number of milliseconds, defaulting to 500 when the key is absent,
     * and does nothing on devices without a vibrator.
     */
    static void sVibrate(JSONObject json) {
        // 获取系统震动服务

        final int time = json.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 500);//停留多长时间，单位毫秒
        Vibrator vib = (Vibrator) AppContextHolder.getContext().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (vib.hasVibrator()) {
            vib.vibrate(time);
        }
    }

    /**
     * The caller owns the dialog. It passes back whatever the previous call returned, so one
     * instance is reused across show and hide. A missing dialog is built on the context's
     * Activity, or failing that on the top tracked Activity. The result is null when neither
     * exists.
     */
    static LoadingV4Dialog sShowLoading(Context context, LoadingV4Dialog dialog, JSONObject data) {
        if (dialog == null) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityTracker.getInstance().getTopActivity();
            }
            if (activity != null) {
                dialog = new LoadingV4Dialog(activity);
            }
        }
        if (dialog != null) {
            // With null data the dialog is shown with its previous text and cancelability.
            // Otherwise the message defaults to empty and cancelable defaults to false.
            if (data != null) {
                String msg = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                boolean cancelable = data.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                dialog.setDesc(msg);
                dialog.setCancelable(cancelable);
            }
            dialog.show();
        }
        return dialog;
    }

    /**
     * Tolerates null, so hiding before any show is harmless.
     */
    static void sHideLoading(LoadingV4Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Classifies the connection as ethernet, Wi-Fi, one of four mobile generation buckets or
     * another type. The value is returned wrapped in a JSON object under a single key. Ethernet is
     * checked before the active network, so a device with both reports ethernet.
     */
    static String sGetNetworkState() {
        String networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        if (NetworkUtils.isConnected()) {
            if (isEthernet()) {
                networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else {
                NetworkInfo info = getActiveNetworkInfo();
                // When connected but the active info is null or unavailable, the initial decrypted
                // default is kept.
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            case TelephonyManager.NETWORK_TYPE_NR:
                                networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            // Subtypes without a case are matched by name, ignoring case, against
                            // three decrypted names. A name that matches none of them gets a
                            // separate fallback value.
                            default:
                                String subtypeName = info.getSubtypeName();
                                if (subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                                    networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                } else {
                                    networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                }
                                break;
                        }
                    } else {
                        networkState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            // Being disconnected yields the empty string, which is distinct from the initial
            // default used when the network info is unusable.
            networkState = "";
        }

        JSONObject result = new JSONObject();
        try {
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), networkState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    static void sShowNoNetworkDialog(Context context, final CompletionHandler handler) {
        // 弹框回调结果
        ComponentManager.Companion.getInstance().getAppProvider().showNoNetworkDialog(context, () -> handler.complete(new JSONObject().toString()));
    }

    /**
     * Adds a timestamp to the caller's own object, so the caller sees the change. The JSON text is
     * encrypted with 3 as the mode argument and Base64-encoded without line breaks into a
     * single-line string.
     */
    static String sSaveDateForCompress(JSONObject data) {
        try {
            data.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            byte[] rawData = CryptoUtils.encrypt(data.toString().getBytes(), 3);
            return new String(Base64.encode(rawData, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // On any failure the plain JSON is returned instead, including the timestamp if that put
        // succeeded.
        return data.toString();
    }

    /**
     * Answers whether UrlUtils can open the URL, as a boolean under one key. The handler is
     * completed even if building the result throws.
     */
    static void sOpenByBrowser(Context context, JSONObject data, CompletionHandler handler) {
        String url = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        JSONObject result = new JSONObject();
        try {
            result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), UrlUtils.canOpen(context, url));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        handler.complete(result.toString());
    }

    static String sUserInfo() {
        // The cached account object is serialized with fastjson, so the page sees its fields as
        // that library renders them.
        return JSON.toJSONString(ComponentManager.Companion.getInstance().getAccountProvider().getCachedUserInfo());
    }

    /**
     * Navigates through ARouter to the URI in data. A null object or empty URI does nothing. The
     * finish flag defaults to false when absent.
     */
    static void sLaunch(JSONObject data, final NavCallback closeSelfNavCallback) {
        if (data == null) {
            return;
        }

        String uri = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        boolean isFinish = data.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        try {
            Postcard postcard = ARouter.getInstance().build(Uri.parse(uri));
            if (isFinish) {
                //路由跳转成功后是否关闭H5
                postcard.navigation(null, closeSelfNavCallback);
            } else {
                postcard.navigation();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The whole JSON object is handed to KvStore, which extracts the key and value itself. The
     * same applies to getting and removing an item.
     */
    static boolean sSetItem(JSONObject data) {
        return KvStore.putValue(data);
    }

    static String sGetItem(JSONObject data) {
        return KvStore.getValue(data);
    }

    static void sRemoveItem(JSONObject data) {
        KvStore.removeValue(data);
    }
}
