/*
 * Shows a locally built, high-priority notification with a custom remote view and a full-screen
 * intent, repeats it on a timer, and limits how many are shown per day. scheduleOverlayRefresh
 * waits a remotely configured first delay and then runs rescheduleRefresh. That method reads the
 * stored show history and posts refreshTask either at once or after what is left of the configured
 * interval. refreshTask shows one notification and then re-posts itself every interval. Each
 * counted show adds a timestamp entry to cacheList, which is mirrored as JSON in an MMKV store and
 * pruned to entries matching the current day. init builds the shared Notification.Builder once;
 * refreshOverlay calls it, but buildNotification relies on it having run.
 */
package com.syvetor.yyw.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.notify.NotificationHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ChannelUtils;
import com.syvetor.basis.utils.DateUtils2;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.stats.NotifyReporter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayNotificationTask implements NotificationTask {

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    static final String ACTION_OPEN_OVERLAY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String LOG_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String SUMMARY_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String DETAIL_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The same tag and CACHE_ID are passed to every cancel and notify call, so they always address
     * one notification slot.
     */
    private static final String NOTIFICATION_TAG = AppConfig.PRODUCT_ID + OverlayNotificationTask.class.getSimpleName();
    /**
     * Requires AppConfig.PRODUCT_ID to parse as an int, or class initialization throws
     * NumberFormatException; the sum wraps silently on int overflow.
     */
    private static final int CACHE_ID = OverlayNotificationTask.class.getSimpleName().hashCode() + Integer.parseInt(AppConfig.PRODUCT_ID);

    private final NotificationChannelBean channelConfig = new NotificationChannelBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    private boolean initialized = false;
    /**
     * A value of -1 means not yet read; getCacheIntervalSeconds queries remote config again on
     * each call while the value stays negative.
     */
    private long cacheIntervalSeconds = -1;
    private long overlayIntervalSeconds = -1;
    private String lastStyle = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private CopyOnWriteArrayList<PushCacheEntry> cacheList = new CopyOnWriteArrayList<>();
    /**
     * The value stays -1 if remote config returns a negative number; refreshOverlay applies no cap
     * unless this is above zero, so a value of 0 also means unlimited.
     */
    private int maxCacheCount = -1;

    private Notification.Builder builder;

    private IYYWNotificationRemoteViews remoteViews;

    /**
     * When remoteViews is null the callback never runs, so nothing is shown; init sets remoteViews
     * through setupRemoteView.
     */
    private void loadStyle(Callback<String> callback) {
        if (remoteViews != null) {
            remoteViews.updateContent(callback);
        }
    }

    private long getCacheIntervalSeconds() {
        if (cacheIntervalSeconds < 0) {
            cacheIntervalSeconds = RemoteConfigManager.getInstance().getOverlayNotificationSecondValue();
        }
        return cacheIntervalSeconds;
    }

    private int getMaxCacheCount() {
        if (maxCacheCount == -1) {
            int value = RemoteConfigManager.getInstance().getOverlayNotificationMaxTimes();
            if (value >= 0) {
                maxCacheCount = value;
            }
        }
        return maxCacheCount;
    }

    /**
     * On API 21 and later, private visibility hides the content on a secure lock screen. The cast
     * requires NotificationOverlayRemoteView to be a RemoteViews subclass.
     */
    private void setupRemoteView() {
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        remoteViews = new NotificationOverlayRemoteView(AppContextHolder.getApplication());
        builder.setContent((android.widget.RemoteViews) remoteViews);
    }

    private void refreshOverlay() {
        // In restricted mode nothing is shown or reported, but refreshTask keeps rescheduling
        // itself.
        if (ComponentManager.Companion.getInstance().getAppProvider().isRestricted()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        // Stop once the number of notifications shown today reaches the configured maximum
        List<PushCacheEntry> cacheList = loadCache();
        // For example, with a maximum of 5 and five entries left after pruning, the method returns
        // before reporting or showing anything.
        if (cacheList != null && getMaxCacheCount() > 0 && cacheList.size() >= getMaxCacheCount()) {
            String logMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cacheList.size();
            String logMaxMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getMaxCacheCount();
            return;
        }

        // Receipt is reported before the style loads, so it is counted even when the channel later
        // turns out to be disabled.
        NotifyReporter.reportNotifyReceive(3);

        // init is guarded, so calling it on every refresh builds the builder only the first time.
        init();

        loadStyle(new Callback<String>() {
            @Override
            public void onResult(String value) {
                lastStyle = value;
                builder.setOngoing(false);
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);

                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Removes any earlier overlay with the same tag and id before posting the new one.
                NotificationHelper.getInstance(AppContextHolder.getApplication()).cancelNotification(NOTIFICATION_TAG, CACHE_ID);

                NotificationHelper.getInstance(AppContextHolder.getApplication()).notifyWithTag(NOTIFICATION_TAG, CACHE_ID, channelConfig, builder, false, false);

                // Only shows on an enabled channel are reported and counted toward the daily cap.
                // While the channel is disabled the cap never fills, and each refresh tries again.
                if (ChannelUtils.isChannelEnabled(AppContextHolder.getApplication(), channelConfig.channelId)) {
                    NotifyReporter.reportBannerShow(3);
                    NotifyReporter.reportNotifyShow(3, lastStyle);
                    addToCache(new PushCacheEntry(System.currentTimeMillis()));
                }
            }
        });
    }

    // Drops entries that were not cached today and persists the remaining list
    private void pruneCache(List<PushCacheEntry> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        // A list above 10000 entries resets the in-memory list to empty and returns without
        // writing the store.
        if (list.size() > 10000) {
            cacheList = new CopyOnWriteArrayList<>();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        // The first pass only detects whether any entry is out of date, so the store is rewritten
        // only when something is actually dropped.
        boolean hasExpired = false;
        for (PushCacheEntry entry : list) {
            // Entries are kept only when DateUtils2.isSameFormatted matches their timestamp with
            // the current time.
            if (!DateUtils2.isSameFormatted(entry.cacheDate, System.currentTimeMillis())) {
                hasExpired = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            }
        }
        if (!hasExpired) {
            return;
        }
        String logMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + list;
        CopyOnWriteArrayList<PushCacheEntry> validList = new CopyOnWriteArrayList<>();
        for (PushCacheEntry entry : list) {
            if (!DateUtils2.isSameFormatted(entry.cacheDate, System.currentTimeMillis())) {
                continue;
            }
            validList.add(entry);
            if (validList.size() > 10000) {
                break;
            }
        }
        // pruneCache receives cacheList from loadCache, so replacing the field here is what makes
        // loadCache return the pruned list.
        cacheList = validList;
        kvStore.encode(CACHE_KEY, JSON.toJSONString(validList));
        String logAfter = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cacheList;
    }

    private void addToCache(PushCacheEntry overlayPushCache) {
        // Appending in call order keeps the list ordered by time, which rescheduleRefresh relies
        // on when it reads the last entry as the latest show.
        cacheList.add(overlayPushCache);
        kvStore.encode(CACHE_KEY, JSON.toJSONString(cacheList));
    }

    /**
     * The store is read only when the in-memory list is empty, so after one successful load the
     * in-memory list is the source. If parsing throws, including when parseArray yields null and
     * the list constructor rejects it, the current list stays.
     */
    private List<PushCacheEntry> loadCache() {
        if (cacheList.isEmpty()) {
            try {
                String cacheJson = kvStore.decodeString(CACHE_KEY, "");
                if (!TextUtils.isEmpty(cacheJson)) {
                    cacheList = new CopyOnWriteArrayList<>(JSON.parseArray(cacheJson, PushCacheEntry.class));
                }
            } catch (Exception e) {
                // keep the in-memory list when the stored cache cannot be read
            }
        }
        pruneCache(cacheList);
        return cacheList;
    }

    @Override
    public void registerChannel() {
        NotificationHelper.getInstance(AppContextHolder.getApplication()).createChannelIfMissing(channelConfig, true, false);
    }

    /**
     * Worked example with an interval of 3600 s: if the last show was 1000 s ago, refreshTask is
     * posted after 2,600,000 ms; if it was 4000 s ago, or there is no history, it is posted at
     * once. Every branch removes pending refreshTask callbacks before posting, so at most one is
     * queued.
     */
    public void rescheduleRefresh() {
        long interval = getCacheIntervalSeconds();
        // A negative interval means remote config gave no usable value, and nothing is scheduled.
        if (interval < 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        List<PushCacheEntry> list = loadCache();
        int size = list.size();
        if (size == 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            TaskExecutor.ThreadHelper.removeCallbacks(refreshTask);
            TaskExecutor.ThreadHelper.post(refreshTask);
        } else if (size > 0) {
            PushCacheEntry lastEntry = list.get(Math.max(list.size() - 1, 0));
            long timeSinceLastCache = System.currentTimeMillis() - lastEntry.cacheDate;
            String logMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + timeSinceLastCache / 1000 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + interval + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            long delayMs = interval * 1000L;
            if (timeSinceLastCache > delayMs) {
                String logImmediate = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + interval + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                TaskExecutor.ThreadHelper.removeCallbacks(refreshTask);
                TaskExecutor.ThreadHelper.post(refreshTask);
            } else {
                String logDelayedImmediate = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (interval - timeSinceLastCache / 1000) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                TaskExecutor.ThreadHelper.removeCallbacks(refreshTask);
                TaskExecutor.ThreadHelper.postDelayed(refreshTask, delayMs - timeSinceLastCache);
            }
        }
    }

    public NotificationChannelBean getChannelConfig() {
        return channelConfig;
    }

    /**
     * Only the pending refreshTask is removed; a rescheduleTask queued by scheduleOverlayRefresh
     * can still fire and restart the cycle.
     */
    public void cancelRefresh() {
        TaskExecutor.ThreadHelper.removeCallbacks(refreshTask);
    }

    public String getLastStyle() {
        return lastStyle;
    }

    public int getCacheId() {
        return CACHE_ID;
    }

    /**
     * Schedules a refresh through rescheduleRefresh instead of showing a notification directly.
     */
    public void refresh() {
        rescheduleRefresh();
    }

    @Override
    public void init() {
        // The flag is set before building, so a second call returns even if the first one threw
        // partway through.
        if (initialized) {
            return;
        }
        initialized = true;

        Intent intent = new Intent(ACTION_OPEN_OVERLAY);
        intent.setClass(AppContextHolder.getApplication(), YYWNotificationPolytechnicActivity.class);
        Application application = AppContextHolder.getApplication();
        // The PushAutoTrackHelper calls bracket PendingIntent.getActivity so the Sensors Analytics
        // SDK can record the intent.
        PushAutoTrackHelper.hookIntentGetActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent fullScreenIntent = PendingIntent.getActivity(
                application,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        PushAutoTrackHelper.hookPendingIntentGetActivity(fullScreenIntent, application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Default sound and vibration, high priority and the full-screen intent make the
        // notification alert as a heads-up. From Android O on, the channel's settings govern this
        // instead.
        builder = new Notification.Builder(AppContextHolder.getApplication())
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setAutoCancel(true)
                .setFullScreenIntent(fullScreenIntent, true);

        setupRemoteView();

        // Channel ids exist only from API 26, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelConfig.channelId);
        }

        registerChannel();
    }

    /**
     * Throws NullPointerException if init has not run, because builder is created there.
     */
    public Notification buildNotification() {
        return builder.build();
    }

    /**
     * The first delay is read from remote config once and then cached. For example, a value of 30
     * runs rescheduleRefresh after 30000 ms; a negative value schedules nothing.
     */
    public void scheduleOverlayRefresh() {
        if (overlayIntervalSeconds < 0) {
            overlayIntervalSeconds = RemoteConfigManager.getInstance().getOverlayNotificationFirstValue();
        }

        if (overlayIntervalSeconds >= 0) {
            TaskExecutor.ThreadHelper.removeCallbacks(rescheduleTask);
            TaskExecutor.ThreadHelper.postDelayed(rescheduleTask, overlayIntervalSeconds * 1000L);
            String scheduleLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + overlayIntervalSeconds + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Cancels only the visible notification; the stored show history and any pending tasks remain.
     */
    public void clearCache() {
        NotificationHelper.getInstance(AppContextHolder.getApplication()).cancelNotification(NOTIFICATION_TAG, CACHE_ID);
    }

    private final Runnable rescheduleTask = this::rescheduleRefresh;

    /**
     * After each refreshOverlay call the task re-posts itself every interval seconds. An interval
     * of 0 or less stops the repetition. Reaching the daily cap only skips showing; the timer
     * keeps running.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            refreshOverlay();
            long interval = getCacheIntervalSeconds();
            if (interval > 0) {
                TaskExecutor.ThreadHelper.removeCallbacks(refreshTask);
                TaskExecutor.ThreadHelper.postDelayed(refreshTask, interval * 1000L);
            }
        }
    };

    /**
     * This field is assigned when the instance is constructed, before any method that reads it can
     * run.
     */
    private final MMKV kvStore = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    /**
     * One stored entry per counted show. The no-argument constructor and the public field let
     * fastjson rebuild entries from the JSON array under the key cacheDate.
     */
    private static class PushCacheEntry {

        @JSONField(name = "cacheDate")
        public long cacheDate;

        public PushCacheEntry() {
        }

        public PushCacheEntry(long cacheDate) {
            this.cacheDate = cacheDate;
        }

        @Override
        public String toString() {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(cacheDate) + "}";
        }
    }
}
