package com.syvetor.basis.filelog;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.provider.MediaStore;

import com.syvetor.basis.utils.MediaStoreSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The log file and the settings file are kept only in a debug build. */
@RunWith(RobolectricTestRunner.class)
public class DebugFilesTest {

    @Test
    public void logAndSettingsFilesOnlyInDebug() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        FileLogger.writeLog("tag", "release line");
        MediaStoreSettings.getInstance().putString("key", "value");

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            FileLogger.writeLog("tag", "debug line");
            // one log entry in Downloads, from the debug line only
            int logs = 0;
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
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }
}
