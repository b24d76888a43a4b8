/*
 * Keeps one shared list of one-shot Runnables, created on the first getInstance through the holder
 * class, and passes each to ThreadHelper.post when runAll runs.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private static class SingletonHolder {
        private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    }

    public static CallbackRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void runAll() {
        // The copy-on-write iterator walks a snapshot, so removing inside the loop is allowed; a
        // runnable added twice is posted twice, and one added mid-loop waits for the next runAll.
        for (Runnable listener : listeners) {
            listeners.remove(listener);
            ThreadHelper.post(listener);
        }
    }

    public void addListener(Runnable runnable) {
        listeners.add(runnable);
    }

    public void removeListener(Runnable runnable) {
        listeners.remove(runnable);
    }

    private CallbackRegistry() {}
}
