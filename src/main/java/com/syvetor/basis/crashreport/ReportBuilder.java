/*
 * Installs itself as the default uncaught-exception handler and keeps the handler it replaced, so
 * each crash is passed on after it is saved. Set the context, report URI, interaction mode and
 * extras before start, because start uses them at once to upload saved files and the handler uses
 * them at crash time. stop puts the earlier handler back.
 */
package com.syvetor.basis.crashreport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.syvetor.basis.R;
import com.syvetor.basis.net.RequestQueueFactory;
import com.syvetor.basis.net.ServerJsonRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 捕获未处理的异常, 把崩溃报告存入应用目录, 按交互方式告知用户; 启动时把存下的报告发往上报地址, 发送成功后删除.
 */
public class ReportBuilder implements Thread.UncaughtExceptionHandler {
    private static final ReportBuilder instance = new ReportBuilder();
    private Uri reportUri;
    private ReportingInteractionMode interactionMode;
    /**
     * Starts empty, and each entry is copied into every report as text.
     */
    private Bundle extras = new Bundle();
    private Context context;
    /**
     * The handler in place before start: it receives each crash after saving and is restored by
     * stop. It may be null.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean started;

    public static ReportBuilder getInstance() {
        return instance;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Installs the handler only on the first call, so a repeated start neither chains to itself
     * nor loses the earlier handler, but every call retries the saved reports.
     */
    public synchronized void start() {
        if (!started) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            started = true;
        }
        sendSavedReports();
    }

    /**
     * Restores the saved handler only after this object installed itself; a handler other code set
     * later is replaced by it.
     */
    public synchronized void stop() {
        if (started) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            started = false;
        }
    }

    /**
     * The folder may not exist until the first crash is saved.
     */
    public static File getReportDir(Context context) {
        return new File(context.getFilesDir(), "crash_reports");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            JSONObject report = new JSONObject();
            report.put("time", System.currentTimeMillis());
            report.put("thread", thread.getName());
            report.put("stack", Log.getStackTraceString(throwable));
            // Extras are added after the fixed fields, so an extra named time, thread or stack
            // overwrites them. Values are stored through String.valueOf, which turns null into
            // "null".
            for (String key : extras.keySet()) {
                report.put(key, String.valueOf(extras.get(key)));
            }
            File dir = getReportDir(context);
            // Creates the folder on the first crash; if that fails, opening the stream below
            // throws and the catch handles it.
            dir.mkdirs();
            // One file per crash, named by the current epoch millisecond count with a .json
            // suffix.
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"))) {
                out.write(report.toString().getBytes(StandardCharsets.UTF_8));
            }
            // With a null interaction mode the report is saved and no notification is posted.
            if (interactionMode == ReportingInteractionMode.NOTIFICATION) {
                notifyCrash();
            }
        } catch (Exception e) {
            // Any failure while saving, including a null context, is logged and does not stop the
            // hand-off below.
            Logger.log(CrashReporter.LOG_TAG, Log.getStackTraceString(e));
        }
        // Handing the crash on lets the earlier handler do its usual work; when there is none,
        // this method simply returns.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void notifyCrash() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channelId = context.getPackageName() + ".crash";
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setContentTitle(context.getString(R.string.basis_crash_report_title))
                .setAutoCancel(true);
        // From API 26 a notification needs a channel to be shown, so the channel is created and
        // attached first.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.basis_crash_report_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(channelId);
        }
        // The id is the channel id's hash, so a later crash notification replaces the earlier one
        // instead of stacking.
        manager.notify(channelId.hashCode(), builder.build());
    }

    private void sendSavedReports() {
        // Returns null when the folder does not exist, so there is nothing to send before the
        // first crash.
        File[] files = getReportDir(context).listFiles();
        String scheme = reportUri != null ? reportUri.getScheme() : null;
        // Only an http or https URI triggers uploads; without one, the files stay on disk.
        if (files == null || !("http".equals(scheme) || "https".equals(scheme))) {
            return;
        }
        for (File file : files) {
            try {
                JSONObject report = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                // Each file is posted as its stored JSON without signing. A response deletes the
                // file, while an error only logs, so the file is tried again at the next start.
                RequestQueueFactory.getRequestQueue(context).add(new ServerJsonRequest(reportUri.toString(), report,
                        response -> file.delete(), error -> Logger.log(CrashReporter.LOG_TAG, String.valueOf(error))));
            } catch (Exception e) {
                // A file that cannot be read or parsed is deleted at once, so it is not tried
                // again.
                file.delete();
            }
        }
    }
}
