package com.syvetor.gzsyhsdk;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.syvetor.gzsyhsdk.app.usable.AppUsableChecker;
import com.syvetor.gzsyhsdk.config.sync.ConfigSyncManager;
import com.syvetor.gzsyhsdk.logout.manager.LogoutManager;
import com.syvetor.gzsyhsdk.oaid.OaidManager;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.gzsyhsdk.privacy.PrivacyManager;
import com.syvetor.vipgift.AppRun;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.Map;

/** The JVM keeps the singletons between tests: a new app process starts them afresh, with or without what was stored. */
final class PrivacyTestState {

    private PrivacyTestState() {
    }

    /** A fresh install: nothing stored, no singleton alive. */
    static void freshInstall() throws Exception {
        Field stores = MMKV.class.getDeclaredField("STORES");
        Field values = MMKV.class.getDeclaredField("values");
        stores.setAccessible(true);
        values.setAccessible(true);
        for (Object store : ((Map<?, ?>) stores.get(null)).values()) {
            ((Map<?, ?>) values.get(store)).clear();
        }
        restart();
        // blankj's activity list (ActivityUtils.finishAllActivities) would stay on the first test's Application
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** A new process: singletons built again from what is stored. */
    static void restart() throws Exception {
        for (Class<?> type : new Class<?>[]{PrivacyManager.class, DeviceActivateManager.class, LogoutManager.class,
                AppUsableChecker.class, ConfigSyncManager.class, OaidManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** First launch, agreeing to the privacy policy. */
    static void consent() {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppRun.start(intent);
    }
}
