/*
 * Installs the app's crash reporter, then inits the bugly reporter. An uncaught exception is then
 * fed straight to ReportBuilder. The test checks that one report file holds the exception message
 * and that exactly one notification was added.
 */
package com.syvetor.basis.crashreport;

import android.app.NotificationManager;
import android.content.Context;

import com.syvetor.basis.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void aCrashIsSavedAsAReportAndTheUserIsNotified() throws Exception {
        Context context = AppContextHolder.getContext();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The count before the crash makes the notification check relative, so notifications
        // posted earlier do not matter.
        int shown = shadowOf(notifications).getAllNotifications().size();
        new CrashReporter().init(context);
        com.syvetor.bugly.CrashReporter.init(context, "channel", "device", "model", "1.0", "1.0", false,
                (crashType, errorType, errorMessage, errorStack) -> null);
        // Calling the handler directly records the crash without throwing, so the test thread
        // survives.
        ReportBuilder.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] reports = ReportBuilder.getReportDir(context).listFiles();
        // Exactly one file is expected, so the report directory must hold no earlier report.
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("boom"));
        assertEquals(shown + 1, shadowOf(notifications).getAllNotifications().size());
        // Runs only after both checks.
        ReportBuilder.getInstance().stop();
    }
}
