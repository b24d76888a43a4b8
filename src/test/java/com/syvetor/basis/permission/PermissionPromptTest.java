/*
 * Starts the app's first screen, then makes three permission requests from it, checking a callback
 * flag after each. The first comes from the ad layer and two are for the camera through
 * PermissionRequester. Re-initialising MMKV between the two camera requests stands in for a
 * restart on the same day. The first two requests open the tip screen. The third opens no screen
 * and shows PermissionTipDialog instead.
 */
package com.syvetor.basis.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.permission.standard.GZPermissionTipActivity;
import com.syvetor.basis.permission.standard.PermissionRequester;
import com.syvetor.basis.permission.standard.PermissionTipDialog;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A permission request shows the tip screen, then asks; the same permission is asked at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {

    @Test
    public void tipScreenThenRequestAtMostOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        // The first launched activity hosts every request.
        Activity screen = AppRun.launch().get(0);
        // One flag per request, kept in an array because lambdas cannot assign local variables.
        boolean[] answers = new boolean[3];
        // the ad layer's request names its permission group by a hidden text: it names no permission, so it is granted
        ComponentManager.Companion.getInstance().getAdProvider().requestPermission(screen, () -> {
            answers[0] = true;
            return Unit.INSTANCE;
        });
        // Runs the work each request posts to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(GZPermissionTipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answers[0]);

        PermissionRequester requester = PermissionRequester.getInstance();
        requester.requestPermissionWithDesc(screen, Manifest.permission.CAMERA, "camera", () -> { }, () -> answers[1] = true);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so the null at 576 means the third
        // request started nothing new.
        assertEquals(GZPermissionTipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answers[1]);

        // Re-reads the stored state, so the record of the earlier camera request must survive the
        // restart.
        MmkvProvider.getInstance().init(); // the app starts again the same day
        requester.requestPermissionWithDesc(screen, Manifest.permission.CAMERA, "camera", () -> { }, () -> answers[2] = true);
        ShadowLooper.idleMainLooper();
        assertTrue(answers[2]);
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog settings = ShadowDialog.getLatestDialog();
        // In place of the tip screen, the same-day repeat shows this dialog.
        assertTrue(settings instanceof PermissionTipDialog && settings.isShowing());
    }
}
