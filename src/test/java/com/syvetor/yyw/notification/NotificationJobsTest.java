package com.syvetor.yyw.notification;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.main.LaunchActivity;
import com.syvetor.yyw.deskcomponent.WidgetJobsTest;
import com.syvetor.yyw.service.HBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resident notification the app start puts up opens the app when tapped. The periodic texts and the overlay loop post
 * through NotificationHelper, whose NotificationManager is asked for under a hidden service name and so is missing: they post nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theResidentNotificationOpensTheAppAndTheOthersStopAtTheHiddenServiceName() throws Exception {
        WidgetJobsTest.noPageOpen();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HBService.class.getName(), started.getComponent().getClassName());
        HBService service = Robolectric.buildService(HBService.class, started).create().startCommand(0, 1).get();
        Notification resident = shadowOf(service).getLastForegroundNotification();
        Intent tap = shadowOf(resident.contentIntent).getSavedIntent();
        assertEquals(YYWNotificationPolytechnicActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, tap).setup();
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppConfigCache.getInstance().setYywConfig("{\"overlayNotificationConfig\":{\"enable\":true,\"firstInterval\":1,\"secondInterval\":60,\"maxTimes\":3}}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // past the periodic texts' 3 s guard
        NotificationReminder.getInstance().startReminder();
        AbTestManager.getInstance().setStartAllowed();
        NotificationReminder.getInstance().resetRemoteViews(); // screen off starts the overlay loop after its first interval
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }
}
