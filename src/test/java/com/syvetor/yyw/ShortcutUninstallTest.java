package com.syvetor.yyw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.syvetor.reporting.R;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutUninstallTest {

    @Test
    public void theUninstallShortcutShowsTheUninstallPage() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        Activity shortcut = Robolectric.buildActivity(ShortcutPolytechnicActivity.class,
                new Intent(app, ShortcutPolytechnicActivity.class).setAction("")).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(UninstallActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
    }
}
