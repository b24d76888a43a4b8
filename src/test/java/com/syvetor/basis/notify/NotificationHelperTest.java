package com.syvetor.basis.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    // NotificationHelper asks for the system service under a hidden name (""), which gives no manager (lines 149, 208, 264):
    // a channel is never made and notifyWithId posts nothing
    @Test
    public void withTheHiddenServiceNameNoChannelIsMadeAndPostingStops() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        NotificationChannelBean channel = new NotificationChannelBean("daily", "Daily");

        helper.createChannelIfMissing(channel, true, false);
        assertNull(system.getNotificationChannel("daily"));
        Notification.Builder builder = new Notification.Builder(app, "daily").setSmallIcon(android.R.drawable.ic_dialog_info);
        helper.notifyWithId(1, channel, builder, false, true);
        // with an icon (custom layout, icon on the right) and without one, showNotification asks for its own manager under the
        // same hidden name and stops at the missing one (createChannelAndBind)
        assertThrows(NullPointerException.class, () -> helper.showNotification(app, channel, 2, null, "t", "c", "t2", "c2", 1,
                "http://127.0.0.1/icon.png", ""));
        assertThrows(NullPointerException.class, () -> helper.showNotification(app, channel, 3, null, "t", "c", "", "", 0, "", ""));
        for (Notification posted : shadowOf(system).getAllNotifications()) {
            System.out.println("posted " + posted.getChannelId() + " " + posted.extras);
            assertNotEquals("daily", posted.getChannelId());
        }
    }
}
