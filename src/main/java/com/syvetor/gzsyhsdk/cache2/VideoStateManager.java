/*
 * Holds the shared state for video ads, reached through a lazily created singleton. The first part
 * queues work: a position marked as loading holds back tasks sent for other positions, and when
 * the last loading position is removed the held tasks run in order. For example, with A loading, a
 * task for B is queued and a task for A runs at once. Removing A then runs B's task. Each public
 * method in that part hands its work to ThreadHelper.execute. The second part keeps "showing"
 * flags for reward and full videos and notifies the registered listeners whenever a flag is set.
 */
package com.syvetor.gzsyhsdk.cache2;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoStateManager {
    /**
     * CopyOnWriteArrayList lets these lists be read and iterated while other threads change them,
     * without ConcurrentModificationException.
     */
    private final List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    private final List<String> loadingPositions = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> rewardListeners = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> fullListeners = new CopyOnWriteArrayList<>();
    private final ExpiryTimer rewardState = new ExpiryTimer();
    private final ExpiryCountdown fullState = new ExpiryCountdown();

    public static VideoStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null and repeated positions are ignored, so each position is listed at most once and one
     * removal clears it.
     */
    private void addLoadingPosition(String priorityLoadPosition) {
        if (priorityLoadPosition == null) {
            return;
        }
        if (this.loadingPositions.contains(priorityLoadPosition)) {
            return;
        }


        this.loadingPositions.add(priorityLoadPosition);
    }

    // Once no position is loading any more, the deferred tasks run in order
    private void removeLoadingPosition(String priorityLoadPosition) {
        this.loadingPositions.remove(priorityLoadPosition);

        if (this.loadingPositions.isEmpty()) {
            for (Runnable task : this.pendingTasks) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                task.run();
            }

            this.pendingTasks.clear();
        }
    }

    // While other positions are loading, the task is kept until they are done
    private void runOrDefer(String priorityLoadPosition, Runnable task) {
        if (!this.loadingPositions.isEmpty()) {
            if (!this.loadingPositions.contains(priorityLoadPosition)) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + priorityLoadPosition;

                this.pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public void addLoadingPositionAsync(String priorityLoadPosition) {
        ThreadHelper.execute(() -> addLoadingPosition(priorityLoadPosition));
    }

    public void removeLoadingPositionAsync(String priorityLoadPosition) {
        ThreadHelper.execute(() -> removeLoadingPosition(priorityLoadPosition));
    }

    public void runWhenLoaded(String priorityLoadPosition, final Runnable task) {
        ThreadHelper.execute(() -> runOrDefer(priorityLoadPosition, task));
    }





    public void addRewardVideoListener(Callback<Boolean> cb) {
        if (cb != null) {
            this.rewardListeners.add(cb);
        }
    }



    /**
     * The flag is set before start or reset is called, and every listener is then told the new
     * value on the calling thread, even if the value did not change.
     */
    public void setRewardVideoShowing(boolean showing) {
        ExpiryTimer timer = this.rewardState;
        timer.active = showing;
        if (showing) {
            timer.start();
        } else {
            timer.reset();
        }



        // The loop works on a snapshot of the list, so listeners added or removed during it do not
        // affect this round.
        for (Callback<Boolean> cb : this.rewardListeners) {
            cb.onResult(Boolean.valueOf(showing));
        }
    }

    /**
     * Removes one occurrence only. A callback added twice stays registered once and is still
     * notified.
     */
    public void removeRewardVideoListener(Callback<Boolean> cb) {
        if (cb != null) {
            this.rewardListeners.remove(cb);
        }
    }

    /**
     * checkExpiry is called before active is read, so the result includes any change that check
     * makes to the flag.
     */
    public boolean isRewardVideoShowing() {
        this.rewardState.checkExpiry();
        return this.rewardState.active;
    }






    public void addFullVideoListener(Callback<Boolean> cb) {
        if (cb != null) {
            this.fullListeners.add(cb);
        }
    }

    public boolean isFullVideoShowing() {
        this.fullState.checkExpiry();
        return this.fullState.active;
    }

    /**
     * Works like setRewardVideoShowing but with the full-video countdown and its own listener
     * list.
     */
    public void setFullVideoShowing(boolean showing) {
        ExpiryCountdown countdown = this.fullState;
        countdown.active = showing;
        if (showing) {
            countdown.start();
        } else {
            countdown.reset();
        }




        for (Callback<Boolean> cb : this.fullListeners) {
            cb.onResult(Boolean.valueOf(showing));
        }
    }

    public void removeFullVideoListener(Callback<Boolean> cb) {
        if (cb != null) {
            this.fullListeners.remove(cb);
        }
    }

    private static class SingletonHolder {
        private static final VideoStateManager INSTANCE = new VideoStateManager();

        private SingletonHolder() {
        }
    }

    private VideoStateManager() {
    }
}
