/*
 * Queues file downloads through the system DownloadManager on a background thread, remembers which
 * package each download belongs to, and reacts to two broadcasts. When a download finishes, a
 * column read from its row is passed to AppContextHolder.openFile and the package leaves the
 * pending list. When a package broadcast arrives for a package that asked to be launched, that app
 * is started and leaves the launch list. Once both lists are empty, the receivers are unregistered
 * and the shared instance is cleared, so the next getInstance call builds and registers a fresh
 * one.
 */
package com.syvetor.basis.net.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloadManager {

    /**
     * Volatile so that, under double-checked locking, other threads never see a partly constructed
     * instance.
     */
    private static volatile AppDownloadManager instance;

    /**
     * Relative subfolder of the app's external files directory that enqueueDownload uses as the
     * download destination.
     */
    private static final String downloadDir = Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private Context appContext;
    /**
     * Set lazily on the first enqueueDownload call, and then used by the download receiver to look
     * up finished downloads.
     */
    private DownloadManager downloadManager;

    /**
     * 已启动的下载
     */
    private List<String> pendingPackages;

    /**
     * 需要在下载完成后自动打开应用的列表
     */
    private List<String> launchPackages;

    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver downloadReceiver;
    /**
     * The completion broadcast carries only a download id, so this map from the id returned by
     * enqueue to the package name tells the receiver which pendingPackages entry to drop.
     */
    private ConcurrentHashMap<Long, String> packageByDownloadId;

    /**
     * Keeps only the application context, so the singleton never holds an Activity; receivers are
     * registered here and stay registered until resetState.
     */
    private AppDownloadManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        pendingPackages = Collections.synchronizedList(new ArrayList<>());
        launchPackages = Collections.synchronizedList(new ArrayList<>());
        packageByDownloadId = new ConcurrentHashMap<>();

        registerReceivers();
    }

    /**
     * The context argument matters only on the call that creates the instance; later calls return
     * the existing one and ignore it.
     */
    public static AppDownloadManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Tears down at once, even while downloads are pending, and clears the singleton.
     */
    public static void release() {
        if (instance != null) {
            instance.resetState();
        }
    }

    /**
     * Runs after every list removal; teardown happens only when no download is pending and no
     * launch is awaited.
     */
    private void releaseIfIdle() {
        if (pendingPackages.isEmpty() && launchPackages.isEmpty()) {
            resetState();
        }
    }

    private void registerReceivers() {
        packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    if (intent.getAction()
                            .equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        String packageName = intent.getData()
                                .getSchemeSpecificPart();
                        // Only packages queued with needLaunch are launched; removing the package
                        // right after the launch stops a later broadcast for it from starting it
                        // again.
                        if (launchPackages.contains(packageName)) {
                            ActivityUtils.launchApp(context, packageName);
                            launchPackages.remove(packageName);
                            releaseIfIdle();
                        }
                    }
                }
            };
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        packageFilter.addDataScheme(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        appContext.registerReceiver(packageReceiver, packageFilter);

        downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    if (intent.getAction()
                            .equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        // If the id extra is missing, the default of -1 matches no row, so
                        // packageName stays null and nothing is opened.
                        long downloadId = intent.getLongExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                -1);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = null;
                        String packageName = null;
                        try {
                            // A failed query is logged and treated the same as finding no row.
                            cursor = downloadManager.query(query);
                            if (cursor.moveToFirst()) {
                                packageName = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (packageName != null) {
                            AppContextHolder.openFile(packageName, appContext);
                        }

                        // An id that was never enqueued with a package name gives null, and the
                        // remove call then leaves the pending list unchanged.
                        String packageName2 = packageByDownloadId.get(downloadId);
                        pendingPackages.remove(packageName2);
                        releaseIfIdle();
                    }
                }
            };
        appContext.registerReceiver(downloadReceiver, new IntentFilter(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Runs on the worker thread that startDownload creates.
     */
    private void enqueueDownload(final String filenameWithoutExtension, String downloadUrl, String packageName, boolean needLaunch) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) appContext.getSystemService(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        try {
            Uri uriFromFile13 = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uriFromFile13);

            String realFilenameWithExtension;
            // A null name becomes the current millisecond count, for example 123456. The check
            // below adds the fixed suffix once, so a name that already ends with it is kept as it
            // is.
            if (filenameWithoutExtension == null) {
                realFilenameWithExtension = String.valueOf(System.currentTimeMillis());
            } else {
                realFilenameWithExtension = filenameWithoutExtension;
            }
            if (!realFilenameWithExtension.endsWith(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                realFilenameWithExtension = realFilenameWithExtension + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            File file = appContext.getExternalFilesDir(downloadDir + File.separator + realFilenameWithExtension);

            // Clears any existing entry at the destination path before the request is queued.
            if (file.exists()) {
                file.delete();
            }

            request.setDestinationInExternalFilesDir(appContext, downloadDir, realFilenameWithExtension);
            request.setDescription((filenameWithoutExtension == null ? "" : filenameWithoutExtension) + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The system notification shows progress and stays visible after the download
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            //表示允许MediaScanner扫描到这个文件，默认不允许。
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);
            // Downloads with a null or empty package name are queued but not tracked, so they
            // never delay releaseIfIdle and never trigger a launch.
            if (!TextUtils.isEmpty(packageName)) {
                packageByDownloadId.put(downloadId, packageName);
                pendingPackages.add(packageName);
                if (needLaunch) {
                    launchPackages.add(packageName);
                }
            }
        } catch (Exception e) {
            // The toast is posted to the main looper because this code runs on the worker thread,
            // and a Toast cannot be shown from there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(appContext, filenameWithoutExtension + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Undoes the registrations made in the constructor. Setting instance to null makes the next
     * getInstance call create a new object that registers its own receivers.
     */
    private void resetState() {
        appContext.unregisterReceiver(packageReceiver);
        appContext.unregisterReceiver(downloadReceiver);
        pendingPackages.clear();
        launchPackages.clear();
        packageByDownloadId.clear();
        instance = null;
    }

    /**
     * Returns at once and starts a new thread for each call, so the order in which separate calls
     * reach enqueue is not fixed.
     */
    public void startDownload(final String filenameWithoutExtension, final String downloadUrl, final String packageName, final boolean needLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(filenameWithoutExtension, downloadUrl, packageName, needLaunch);
            }
        }).start();
    }
}
