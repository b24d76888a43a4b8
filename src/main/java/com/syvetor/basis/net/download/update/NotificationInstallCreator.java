/*
 * Builds a download listener that shows one download's progress in a notification titled with the
 * file name. On API 26 and later it uses a low-importance channel. The notification is cancelled
 * when the download completes or fails.
 */
package com.syvetor.basis.net.download.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.AppContextHolder;

import apkupdate.plugin.download.core.callback.DownloadListener;
import apkupdate.plugin.download.core.callback.NotificationCreator;
import apkupdate.plugin.download.core.model.DownloadRequest;

import java.io.File;

/**
 * 在通知栏显示安装包的下载进度, 结束后移除.
 */
public class NotificationInstallCreator implements NotificationCreator {

    @Override
    public DownloadListener create(DownloadRequest request) {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channelId = context.getPackageName() + ".download";
        // The id adds the channel and URL hashes, so each URL keeps its own notification. Int
        // overflow just wraps, and a null URL hashes as the text "null".
        int id = channelId.hashCode() + String.valueOf(request.url).hashCode();
        // setOnlyAlertOnce makes only the first notify alert; later progress updates replace it
        // silently.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setContentTitle(request.fileName)
                .setOnlyAlertOnce(true);
        // Channels exist only from API 26, and only there must the builder name one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.basis_download_channel), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(channelId);
        }
        return new DownloadListener() {
            @Override
            public void onStart() {
                manager.notify(id, builder.setProgress(0, 0, true).build());
            }

            @Override
            public void onProgress(long current, long total) {
                // Progress is a percent out of 100: for example, 50 of 200 bytes gives 25. A total
                // of 0 or less shows an indeterminate bar instead of dividing by zero.
                manager.notify(id, builder.setProgress(100, total > 0 ? (int) (current * 100 / total) : 0, total <= 0).build());
            }

            @Override
            public void onComplete(File file) {
                manager.cancel(id);
            }

            @Override
            public void onError(Throwable t) {
                manager.cancel(id);
            }
        };
    }
}
