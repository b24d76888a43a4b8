/*
 * Robolectric checks that the component manager routes the main, YYW and web services to the
 * red-packet module's classes. Two daily visits must add exactly one to the stored app start count
 * between them. The permission check must either end right away with only "start", or open the
 * permission statement screen, which reports "finish" then "next" once built. Activities queued by
 * the app's start are drained first, so the intent found next belongs to the permission check.
 */
package com.syvetor.hongbao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.main.callback.StepListener;
import com.syvetor.hongbao.permission.HBCheckPermissionActivity;
import com.syvetor.hongbao.router.HBMainBusinessService;
import com.syvetor.hongbao.storage.RedPacketStore;
import com.syvetor.hongbao.web.HBWebInterface;
import com.syvetor.hongbao.yyw.HBYYWBusinessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketServicesTest {

    @Test
    public void routedServicesCountStartsAndCheckPermissions() {
        ComponentManager manager = ComponentManager.Companion.getInstance();
        IMainBusinessService main = manager.getMainService();
        assertTrue(main instanceof HBMainBusinessService);
        assertTrue(manager.getYYWBusinessService() instanceof HBYYWBusinessService);
        assertTrue(manager.getWebService().createWebInterface() instanceof HBWebInterface);

        main.onDailyVisit(null);
        // The baseline is read after the first visit, so the check is exactly one more per visit,
        // whatever count is stored from earlier runs.
        int starts = RedPacketStore.INSTANCE.getRecord().totalAppStartCount;
        main.onDailyVisit(null);
        assertEquals(starts + 1, RedPacketStore.INSTANCE.getRecord().totalAppStartCount);

        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app); // utilcode keeps the first Application of the process; Robolectric makes one per test
        // Each call takes one recorded intent from Robolectric's queue, and the loop ends when the
        // queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        List<String> steps = new ArrayList<>();
        // The listener records each step by name in the order the steps arrive.
        main.checkPermission(new StepListener() {
            public void onStart() { steps.add("start"); }
            public void onNext() { steps.add("next"); }
            public void onFinish() { steps.add("finish"); }
            public void onCancel() { steps.add("cancel"); }
        });
        // the permissions and the last denial's key are hidden strings: either none is needed, or the statement
        // screen opens and, having nothing to ask, allows
        Activity top = ActivityUtils.getTopActivity(); // utilcode starts it from the top page when there is one
        Intent statement = top != null ? shadowOf(top).getNextStartedActivity() : null;
        if (statement == null) {
            statement = shadowOf(app).getNextStartedActivity();
        }
        // A started intent means the statement screen opened; building the activity runs it, and
        // the steps must then be "finish" followed by "next".
        if (statement != null) {
            assertEquals(HBCheckPermissionActivity.class.getName(), statement.getComponent().getClassName());
            Robolectric.buildActivity(HBCheckPermissionActivity.class, statement).setup();
            assertEquals(Arrays.asList("finish", "next"), steps);
        } else {
            // With no screen started, only the start step is reported.
            assertEquals(Arrays.asList("start"), steps);
        }
    }
}
