package com.syvetor.basis.net.download;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.syvetor.basis.crashreport.ReportBuilder;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.basis.oss.OssUploader;
import com.syvetor.web.cocos.bridge.ICocosBridgeHandle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void apkDownloadsReachTheInstallerAndTheHiddenNamesDecideTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device creates the manifest's providers at the process start: utilcode's binds its Utils.getApp() to this
        // Application (Robolectric does not, so Utils would keep an earlier test's Application and start the installer there)
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        try (LocalServer server = new LocalServer()) {
            server.answer("apk bytes");
            List<String> answers = new CopyOnWriteArrayList<>();
            CompletionHandler page = new CompletionHandler() {
                public void complete(String value) {
                    answers.add("done " + value);
                }

                public void complete() {
                }

                public void setProgressData(String value) {
                    answers.add(value);
                }
            };
            // the game page's download: its field names are hidden (""), so the address is also the file and folder name
            ICocosBridgeHandle.sDownloadApkByProgressRate(new JSONObject().put("", server.address() + "game.apk"), page);
            LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("done {\"\":2}", answers.get(answers.size() - 1));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertTrue(install.getDataString().endsWith("game.apk/game.apk"));

            // the self-update names its file "" + the address: a folder that does not exist, so it ends in an error (the
            // progress notification removed) and no installer opens
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            int shown = shadowOf(notifications).getAllNotifications().size();
            ICocosBridgeHandle.sDownloadApk(new JSONObject().put("", server.address() + "update.apk"));
            LocalServer.await(() -> server.request("/update.apk") != null);
            settle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(shown, shadowOf(notifications).getAllNotifications().size());

            // the system download service's name is hidden: no service, the download is refused with the file's name
            AppDownloadManager.getInstance(app).startDownload("game", server.address() + "game.apk", "com.example.game", true);
            LocalServer.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("game", ShadowToast.getTextOfLatestToast());

            // OSS upload asks this machine for its temporary keys; the OSS endpoint itself is hidden (empty)
            server.answer("{}");
            List<Boolean> uploaded = new CopyOnWriteArrayList<>();
            OssUploader.getInstance().upload("key", app.getPackageCodePath(), uploaded::add);
            LocalServer.await(() -> server.request("/") != null);
            assertTrue(server.request("/").contains(ApiConfig.readPhoneId(app)));
            // the OSS client refuses the empty endpoint: its worker thread dies (kept by the app's crash reporter), the caller
            // hears nothing
            File reports = ReportBuilder.getReportDir(app);
            LocalServer.await(() -> reports.list() != null && reports.list().length > 0);
            assertTrue(new String(Files.readAllBytes(reports.listFiles()[0].toPath())).contains("Endpoint"));
            assertTrue(uploaded.isEmpty());
        }
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
