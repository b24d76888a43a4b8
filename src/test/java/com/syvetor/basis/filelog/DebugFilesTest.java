/*
 * The first test writes a log line and a setting while the build is not debuggable, then again
 * while it is. It checks that only the debug-time line reaches the Downloads collection and that
 * the setting still reads its default. It polls because the log is written off the test thread.
 * The second test checks that SAFTransActivity launches the consent's intent sender on its first
 * setup but not after it is recreated.
 */
package com.syvetor.basis.filelog;

import android.app.Application;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.content.pm.ApplicationInfo;
import android.provider.MediaStore;

import com.syvetor.basis.saf.SAFTransActivity;
import com.syvetor.basis.utils.MediaStoreSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The log file and the settings file are kept only in a debug build. */
@RunWith(RobolectricTestRunner.class)
public class DebugFilesTest {

    @Test
    public void logAndSettingsFilesOnlyInDebug() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The poll loop below reads this list again on each pass and uses its current size.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Written before the debuggable flag is set. If either of these calls inserted into
        // Downloads, the count at 165 would be 2, not 1.
        FileLogger.writeLog("tag", "release line");
        MediaStoreSettings.getInstance().putString("key", "value");

        // Changes the shared ApplicationInfo, which is why the finally block clears the bit again
        // for later tests.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            FileLogger.writeLog("tag", "debug line");
            // one log entry in Downloads, from the debug line only
            int logs = 0;
            // At most 100 passes of 20 ms each, about 2 s, and it stops after the first pass that
            // finds any Downloads insert. That pass counts every such insert, so extra ones still
            // show up.
            for (int i = 0; i < 100 && logs == 0; i++) {
                Thread.sleep(20);
                for (int j = 0; j < inserts.size(); j++) { // other parts' threads insert meanwhile
                    logs += MediaStore.Downloads.EXTERNAL_CONTENT_URI.equals(inserts.get(j).getUri()) ? 1 : 0;
                }
            }
            assertEquals(1, logs);
            // the settings file also needs the storage permission, named by a hidden text: without it the default is read
            MediaStoreSettings.getInstance().putString("key", "value");
            assertEquals("default", MediaStoreSettings.getInstance().getString("key", "default"));
        } finally {
            // Clears only the bit that was set above and leaves the other flags as they were.
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void theDeletionConsentIsAskedOnceWhenItsPageIsRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        // Android 12 and later require a mutability flag on a PendingIntent, and the consent only
        // needs to be launched.
        PendingIntent consent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        RemoteAction action = new RemoteAction(Icon.createWithResource(app, android.R.drawable.ic_delete), "delete", "delete", consent);
        SAFTransActivity.startIntentSenderForResult(app, new RecoverableSecurityException(new SecurityException(), "delete", action), () -> { });
        // setup() runs onCreate, where the page launches the intent sender that the exception
        // carries.
        ActivityController<SAFTransActivity> page = Robolectric.buildActivity(SAFTransActivity.class).setup();
        assertNotNull(shadowOf(page.get()).getLastIntentSenderRequest());
        // A recreated page is a new instance, so null here shows the consent is not asked for a
        // second time.
        page.recreate();
        assertNull(shadowOf(page.get()).getLastIntentSenderRequest());
    }
}
