/*
 * Gives the tests a chain of started Activities and a text picture of each. launch() and start()
 * share one rule: each Activity is fully set up and the main looper drained before its next
 * started intent is read. screen() and describe() walk only the visible views.
 */
package com.syvetor.vipgift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the system does (the manifest's Application is already created by Robolectric), then the launcher
 * through the package's launch intent and every Activity the screens start in turn, and tells what the screen shows.
 */
public final class AppRun {

    private AppRun() {
    }

    public static List<Activity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Activity> started = new ArrayList<>();
        // The cap of ten Activities stops the loop if screens keep starting one another; a null
        // next intent ends it normally.
        while (intent != null && started.size() < 10) {
            Activity activity = start(intent);
            started.add(activity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's explicit component, so the intent must carry one.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Draining the looper runs work the Activity posted during setup, so any Activity it
            // starts is recorded before the caller reads it.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finished)" : "").append('\n');
        describe(activity.getWindow().getDecorView(), "  ", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog ").append(dialog.getClass().getName()).append('\n');
            describe(dialog.getWindow().getDecorView(), "    ", out);
        }
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text prints its text; any other non-group view, including an empty
        // TextView, prints only its simple class name. Groups print nothing themselves and pass
        // the same indent down, so the output is a flat list of leaves.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (!(view instanceof ViewGroup)) {
            out.append(indent).append(view.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
