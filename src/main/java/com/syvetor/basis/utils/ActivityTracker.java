/*
 * Keeps an ordered list of weak references to activities, with the most recently added or resumed
 * last. This lets the top live activity be found without holding activities in memory. Every
 * method synchronizes on the tracker.
 */
package com.syvetor.basis.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    private final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        // Removing first keeps each activity listed only once and moves a repeated one to the end.
        remove(activity);
        activities.addLast(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        // Also drops references whose activity has been garbage collected.
        activities.removeIf(ref -> ref.get() == null || ref.get() == activity);
    }

    public synchronized void onResumed(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                // add changes the list being iterated, so the loop must return right away to avoid
                // a ConcurrentModificationException. Activities that are not already tracked are
                // never added here.
                add(activity);
                return;
            }
        }
    }

    public synchronized Activity getTopActivity() {
        // Scans from newest to oldest, skipping cleared and finishing entries; returns null when
        // none are left.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
