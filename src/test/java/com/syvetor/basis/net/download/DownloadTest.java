package com.syvetor.basis.net.download;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.net.download.update.FileNameProvider;
import com.syvetor.basis.net.download.update.InstallHandler;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;
import com.syvetor.basis.net.download.update.ProgressListenerWrapper;
import com.syvetor.basis.net.download.update.ReportBuilder;
import com.syvetor.basis.net.download.update.UpdateFileProvider;
import com.syvetor.basis.oss.OssUploader;

import apkupdate.plugin.download.core.DownloadBuilder;
import apkupdate.plugin.download.core.callback.DownloadListener;
import apkupdate.plugin.download.core.manager.DownloadManager;
import apkupdate.plugin.download.core.model.DownloadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static DownloadRequest request(String url, String fileName, boolean silent) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setFileName(fileName);
        request.setSilent(silent);
        return request;
    }

    @Test
    public void apksAreDownloadedToTheirFilesAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        try (LocalServer server = new LocalServer()) {
            server.answer("apk bytes");
            List<File> done = new ArrayList<>();
            DownloadBuilder game = DownloadBuilder.create();
            game.setFileProvider(new FileNameProvider("games"));
            game.setInstallHandler(new InstallHandler());
            game.setListener(new ProgressListenerWrapper(new DownloadListener() {
                public void onStart() {
                }

                public void onProgress(long current, long total) {
                }

                public void onComplete(File file) {
                    done.add(file);
                }

                public void onError(Throwable t) {
                }
            }));
            String url = server.address() + "files/game.apk";
            DownloadManager.getInstance().start(request(url, url, false), game);
            LocalServer.await(() -> !done.isEmpty());
            assertEquals(new File(FileNameProvider.getDir("games"), "game.apk"), done.get(0));
            LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

            // the self-update: its file in the update folder, progress in a notification
            DownloadBuilder update = DownloadBuilder.create();
            update.setFileProvider(new UpdateFileProvider());
            update.setListener(new ReportBuilder());
            update.setNotificationCreator(new NotificationInstallCreator());
            update.setInstallHandler(new InstallHandler());
            DownloadManager.getInstance().start(request(server.address() + "update.apk", "2.0", false), update);
            LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("2.0"));

            // the system download service's name is a hidden string (empty): the download is refused with a toast
            AppDownloadManager.getInstance(app).startDownload("game", url, "com.example.game", true);
            LocalServer.await(() -> ShadowToast.getLatestToast() != null);
            assertNotNull(ShadowToast.getLatestToast());

            // OSS upload asks this machine for its temporary keys; the OSS endpoint itself is a hidden string (empty)
            server.answer("{}");
            OssUploader.getInstance().upload("key", done.get(0).getPath(), uploaded -> {
            });
            LocalServer.await(() -> server.request("/") != null);
            assertTrue(server.request("/").contains(ApiConfig.readPhoneId(app)));
        }
    }
}
