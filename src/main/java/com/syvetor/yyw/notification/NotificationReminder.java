package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.notify.NotificationHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ChannelUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.stats.NotifyReporter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NotificationReminder {
    private static volatile NotificationReminder instance;
    private static final String stringKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private Disposable timerDisposable;
    private ResidentNotification builder;

    private OverlayNotificationTask cacheRefresher;

    private NotificationScheduler channelSettings;

    private DailyReminderNotifier dailyReminder;
    private boolean paused = false;
    private long intervalMinutes = -1;
    private long lastShownTime;

    private NotificationReminder() {
        this.builder = new ResidentNotification();
        this.channelSettings = new NotificationScheduler();
        this.dailyReminder = new DailyReminderNotifier();
        this.cacheRefresher = new OverlayNotificationTask();
    }

    public static boolean isNotificationActive(String tag, int id, String targetChannelId) {
        NotificationManager manager;
        manager = (NotificationManager) AppContextHolder.getContext().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (manager == null) {
            return false;
        }
        StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            boolean tagMatched = tag == null || TextUtils.equals(sbn.getTag(), tag);
            boolean idMatched = id == -1 || sbn.getId() == id;
            boolean channelMatched = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelMatched = TextUtils.equals(sbn.getNotification().getChannelId(), targetChannelId);
            }
            if (tagMatched && idMatched && channelMatched) {
                return true;
            }
        }
        return false;
    }

    private void onIntervalTick(Long ignored) throws Exception {
        showIfDue();
    }

    private void showIfDue() {
        // 3 秒内不重复展示
        if (SystemClock.elapsedRealtime() - lastShownTime < 3_000) {
            return;
        }
        NotifyReporter.reportNotifyReceive(2);
        NotificationChannelBean channelBean = channelSettings.getChannel();
        if (ChannelUtils.isChannelEnabled(AppContextHolder.getContext(), channelBean.channelId)) {
            NotifyReporter.reportBannerShow(2);
            NotifyReporter.reportNotifyShow(2, "");
        }
        channelSettings.showNextNotification();
        lastShownTime = SystemClock.elapsedRealtime();
    }

    private void scheduleInterval() {
        long intervalMs = getIntervalMinutes() * 60 * 1000;
        if (intervalMs <= 0) {
            return;
        }

        long lastTs = AbTestManager.getInstance().getLastTime();
        long initialDelay = 0;
        if (lastTs > 0) {
            // 对齐到上次时间起算的下一个周期
            long since = System.currentTimeMillis() - lastTs;
            long remainder = since % intervalMs;
            initialDelay = intervalMs - remainder;
        } else {
            initialDelay = 0;
        }

        String log = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(lastTs) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + intervalMs / 1000 / 60 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(System.currentTimeMillis() + initialDelay);
        Disposable old = timerDisposable;
        if (old != null) {
            old.dispose();
        }

        timerDisposable = Observable.interval(Math.max(initialDelay, 0), intervalMs, TimeUnit.MILLISECONDS)
                .subscribe(this::onIntervalTick);
    }

    public static NotificationReminder getInstance() {
        if (instance == null) {
            synchronized (NotificationReminder.class) {
                if (instance == null) {
                    instance = new NotificationReminder();
                }
            }
        }
        return instance;
    }

    public void cancelBuilderNotice() {
        cacheRefresher.clearCache();
    }

    public void resetChannelSettings() {
        cacheRefresher.cancelRefresh();
    }

    public void clearBuilderState() {
        builder.cancel();
    }

    public int getPendingCount() {
        return builder.getNotificationId();
    }

    public NotificationChannelBean getNotificationStatus() {
        return builder.getChannel();
    }

    public void checkAndRepair() {
        // 看下是否通道已禁止
        if (!ChannelUtils.isChannelEnabled(AppContextHolder.getContext(), builder.getChannel().channelId)) {
            // 关闭
            builder.cancel();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (!ChannelUtils.isChannelEnabled(AppContextHolder.getContext(), channelSettings.getChannel().channelId)) {
            channelSettings.registerChannel();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    public void startReminder() {

        if (getIntervalMinutes() > 0) {
            scheduleInterval();
        } else {
            showIfDue();
        }
    }


    public void refreshNotification() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cacheRefresher.rescheduleRefresh();
    }

    public Notification buildNotification() {
        return builder.buildNotification();
    }
    public void resetRemoteViews() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cacheRefresher.scheduleOverlayRefresh();
    }

    public void clearRemoteState() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        dailyReminder.scheduleReminder();
    }

    public long getIntervalMinutes() {
        if (intervalMinutes == -1) {
            intervalMinutes = RemoteConfigManager.getInstance().getScheduleInnerInterval();
        }
        return Math.max(intervalMinutes, 0);
    }

    public String getLastStyle() {
        return cacheRefresher.getLastStyle();
    }

    public void clearTextState() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        NotificationHelper.getInstance(AppContextHolder.getContext()).createChannelIfMissing(cacheRefresher.getChannelConfig(), true, false);
    }

}
