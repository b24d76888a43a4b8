package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;

import com.syvetor.yyw.debug.InformationEdit;
import com.syvetor.yyw.service.HBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResidentServiceTest {

    @Test
    public void theResidentNotificationServiceRunsInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        HBService.startHBService();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HBService.class.getName(), started.getComponent().getClassName());
        HBService service = Robolectric.buildService(HBService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(InformationEdit.buildDebugModel());
    }
}
