/*
 * Runs background work on one process-wide cached thread pool and queues work on the main thread
 * through one shared Handler. TaskExecutor holds the pool as a singleton created when the class
 * loads. ThreadHelper gives static shortcuts that either hand a Runnable to that pool or post it
 * to the main looper.
 */
package com.syvetor.basis.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool starts new threads on demand and reuses idle ones, so a task never waits
     * behind a long-running one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class ThreadHelper {

        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static void execute(Runnable runnable) {
            instance.execute(runnable);
        }

        public static void post(Runnable runnable) {
            mainHandler.post(runnable);
        }

        public static void postDelayed(Runnable runnable, long delayMillis) {
            mainHandler.postDelayed(runnable, delayMillis);
        }

        public static void removeCallbacks(Runnable runnable) {
            mainHandler.removeCallbacks(runnable);
        }

        /**
         * On the main thread the task runs at once and finishes before this returns; from any
         * other thread it is queued and runs later.
         */
        public static void runOnUiThread(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }
}
