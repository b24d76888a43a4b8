/*
 * Accumulates usage seconds and reports them to the server in chunks. A Handler posts tickTask
 * every 60 seconds; each tick, pause or stop calls recordElapsed. That method adds the time since
 * startTime to totalSeconds, restarts the interval and, when the A/B switch is on, calls upload.
 * upload sends the total once it reaches 59 seconds, or always on finish, and onUploadSuccess
 * subtracts only the amount sent. A startTime of 0 marks the timer as idle, and the first call
 * after that only starts timing.
 */
package com.syvetor.main.diagnostics;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.main.api.ServerApi;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class UsageTimer {
    /**
     * Serves as both the tick period and the upload threshold; upload fires at one less, 59, so a
     * tick measuring 59 whole seconds still qualifies.
     */
    private static final int UPLOAD_INTERVAL_SECONDS = 60;
    private static final String prefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private long startTime = 0;
    private long totalSeconds = 0;
    /**
     * The Runnable is held in a field so the same instance is posted and removed each time.
     */
    private final Runnable tickTask = this::tick;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one.
     */
    private final Handler handler = new Handler();

    private UsageTimer() {
    }

    public static UsageTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UsageTimer INSTANCE = new UsageTimer();
    }

    /**
     * True only when the cached user's registerTime falls on today's date; no cached user gives
     * false.
     */
    private boolean isActiveToday() {
        UserInfo userInfo = ComponentManager.Companion.getInstance().getAccountProvider().getCachedUserInfo();
        if (userInfo != null) {
            return DateUtils.isToday(userInfo.registerTime);
        }
        return false;
    }

    private void recordElapsed(boolean finish) {
        if (startTime == 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            startTime = SystemClock.elapsedRealtime();
            scheduleTick();
        } else {
            // Whole seconds since the last mark, e.g. 60 500 ms elapsed gives 60.
            int diff = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
            // Gaps that are negative or longer than five minutes are not counted
            if (diff < 0 || diff > 60 * 5) {
                // A rejected gap restarts the interval, or idles the timer on finish, without
                // adding time or uploading.
                startTime = finish ? 0 : SystemClock.elapsedRealtime();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (!finish) {
                    scheduleTick();
                }
                return;
            }
            totalSeconds += diff;
            String text = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalSeconds;
            if (finish) {
                startTime = 0;
            } else {
                startTime = SystemClock.elapsedRealtime();
                scheduleTick();
            }
            // Time still accumulates when the switch is off; only reporting is skipped.
            if (!AbTestManager.getInstance().isEnabled()) {
                return;
            }
            upload(finish);
        }
    }

    private void upload(boolean forceUpload) {
        // Example: 30 carried seconds plus a 30-second tick gives 60, which is at least 59, so it
        // uploads; at 40 it waits unless forceUpload is set.
        if (forceUpload || totalSeconds >= UPLOAD_INTERVAL_SECONDS - 1) {
            try {
                // Snapshot of the amount sent; the callbacks use it because totalSeconds may grow
                // before the reply arrives.
                final int uploadSeconds = (int) totalSeconds;
                ServerApi.getInstance().reportLaunchTime(isActiveToday(), uploadSeconds, response -> onUploadSuccess(uploadSeconds, response), error -> onUploadError(uploadSeconds, error));
            } catch (Exception e) {
            }
        }
    }

    private void tick() {
        recordElapsed(false);
    }

    public void stop() {
        // Pending ticks are cancelled first so none fires after the final record; finish=true
        // leaves startTime at 0 and requests an upload below the threshold.
        handler.removeCallbacksAndMessages(null);
        recordElapsed(true);
    }

    public void pause() {
        // Records time without finishing, which reschedules the next tick; on an idle timer this
        // starts timing.
        handler.removeCallbacksAndMessages(null);
        recordElapsed(false);
    }

    private void scheduleTick() {
        // Clearing first keeps at most one tick pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(tickTask, UPLOAD_INTERVAL_SECONDS * 1000L);
    }

    private void onUploadSuccess(int uploadedSeconds, JSONObject response) {
        // Seconds accrued while the request was in flight remain for the next upload.
        totalSeconds -= uploadedSeconds;
        String text = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uploadedSeconds + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalSeconds;
    }

    /**
     * totalSeconds is left unchanged, so these seconds are retried with a later upload.
     */
    private void onUploadError(int tryToUpload, VolleyError error) {
        String text = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tryToUpload
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalSeconds;
    }
}
