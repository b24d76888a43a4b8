package com.syvetor.main;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.diagnostics.AppStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @Test
    public void tasksWaitingForTheStartRunOnceTheAppIsStarted() {
        List<String> ran = new ArrayList<>();
        AppStarter starter = ComponentManager.Companion.getInstance().getSdkManager();
        starter.runAfterInit(() -> ran.add("user info"));
        starter.ensureStarted();
        assertEquals(1, ran.size());
        assertTrue(ComponentManager.Companion.getInstance().getMainService()
                .isMainActivity(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
