/*
 * Tracks the application's activities through lifecycle callbacks. It holds a weak reference to
 * the activity most recently created, started or resumed, and counts the activities that are
 * started but not yet stopped. Each start passes the activity to every ad source's onResume. When
 * the count goes from zero to one, it also asks DeviceActivateManager to schedule its midnight
 * check. Destroying the tracked activity clears the reference, and stops lower the count so the
 * next foreground start fires the check again.
 */
package com.syvetor.gzsyhsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvetor.gzsyhsdk.listener.adapter.SourceManager;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.ref.WeakReference;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so the tracker does not keep an activity alive. It stays null until the first
     * create, start or resume.
     */
    private WeakReference<Activity> currentActivityRef = null;
    private boolean firstCreate = true;
    /**
     * The number of activities started but not yet stopped. For example, A starts (1), B starts
     * (2), A stops (1).
     */
    private int startedCount;

    private void trackCurrentActivity(Activity activity) {
        // A reference to a different activity is cleared first, so the next check sees null and
        // stores the new one. Passing the activity already tracked leaves the reference as it is.
        if (currentActivityRef != null && currentActivityRef.get() != activity)
            currentActivityRef.clear();
        if (currentActivityRef == null || currentActivityRef.get() == null)
            currentActivityRef = new WeakReference<>(activity);
    }


    /**
     * Returns null before any activity has been tracked, after the tracked one is destroyed, or
     * once it has been collected.
     */
    Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackCurrentActivity(activity);
        if (this.firstCreate) {
            this.firstCreate = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only destroying the tracked activity clears the reference; destroying any other activity
        // keeps the current one.
        if (currentActivityRef != null && currentActivityRef.get() == activity)
            currentActivityRef.clear();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackCurrentActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackCurrentActivity(activity);
        // notify every registered ad source
        for (BaseAdSource sds : SourceManager.getInstance().getAllSources()) {
            sds.onResume(activity);
        }
        // first started activity: the app came to the foreground
        if (++startedCount == 1) {
            DeviceActivateManager.getInstance().scheduleMidnightCheck();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Together with the increment in onActivityStarted, this brings the count back to 0 once
        // every started activity has stopped. That lets the next start be treated as a first start
        // again.
        startedCount--;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getClass().getSimpleName() + " " + startedCount;
    }
}
