/*
 * Posts a reminder notification once a day at an hour and minute read from RemoteFlagStore's
 * fallback value. scheduleReminder parses that value, works out the delay to the next matching
 * clock time, and posts dailyTask on TaskExecutor.ThreadHelper after clearing any earlier post.
 * When dailyTask runs, it reports to NotifyReporter, shows the notification through showReminder,
 * and posts itself again one day later. showReminder calls init first, so the channel is
 * registered once before the first notify, and it reuses one builder held in a field.
 */
package com.syvetor.yyw.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.notify.NotificationHelper;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ChannelUtils;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.syvetor.yyw.manger.RemoteFlagStore;
import com.syvetor.yyw.stats.NotifyReporter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;

/**
 * 每日提醒通知实现。
 * 核心算法：读取配置的提醒时间（时、分）→ 计算距离下次触发毫秒数
 *           → postDelayed 自循环。
 * 间隔 24 小时由 dailyTask 内部 postDelayed(dailyTask, DateUtils.DAY_IN_MILLIS) 实现。
 */
public class DailyReminderNotifier implements NotificationTask {

    private static final String reservedLabel = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    public static final String exportedLabel = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    static final String openAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String spareLabel = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    private static final String extraLabel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Computed at class load. Integer.parseInt throws NumberFormatException if
     * AppConfig.notifyIdSeed is not a decimal integer, and that fails class initialization. Adding
     * the two hashes may overflow, and int arithmetic wraps silently.
     */
    private static final int baseNotifyId = DailyReminderNotifier.class.getSimpleName().hashCode() + Integer.parseInt(AppConfig.notifyIdSeed);
    /**
     * One fixed id serves as both the notification id and the PendingIntent request code, so each
     * daily post replaces the previous notification instead of stacking a new one.
     */
    private static final int notifyId = baseNotifyId + StringDecryptor.decrypt(new byte[]{},
            new byte[]{}).hashCode();

    /**
     * Built lazily by createBuilder on first use and reused afterwards. Settings applied at
     * creation, including the content intent, stay for later posts; showReminder only overwrites
     * time, title and text.
     */
    private Notification.Builder builder;

    private final NotificationChannelBean channel = new NotificationChannelBean(
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}),
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    /**
     * Set before registerChannel runs, so registration happens at most once per instance and is
     * not retried if it fails.
     */
    private boolean initialized = false;
    /**
     * The first run is timed by scheduleReminder. Every later run comes from the task's own fixed
     * 24-hour repost, so those runs are not recomputed from the configured hour and minute.
     */
    private final Runnable dailyTask = new Runnable() {
        @Override
        public void run() {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            NotifyReporter.reportNotifyReceive(2);
            // The show reports go out only when this channel is enabled. The receive report and
            // showReminder run either way.
            if (ChannelUtils.isChannelEnabled(AppContextHolder.getApplication(), channel.channelId)) {//开关开启
                NotifyReporter.reportBannerShow(2);
                NotifyReporter.reportNotifyShow(2, "");
            }
            showReminder();
            // DAY_IN_MILLIS is 86,400,000 ms. The chain continues until removeCallbacks in
            // scheduleReminder drops it.
            TaskExecutor.ThreadHelper.postDelayed(dailyTask, DateUtils.DAY_IN_MILLIS);
        }
    };
    private final MMKV store = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}));

    /**
     * 发送每日提醒通知
     */
    private void showReminder() {
        // Registers the channel on first use, before notifyWithId needs it on Android O and later.
        init();
        int nId = notifyId;
        Notification.Builder builder = createBuilder(nId);
        // Refreshed on every post because the builder is shared across days.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        builder.setContentText(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        NotificationHelper.getInstance(AppContextHolder.getApplication()).notifyWithId(nId, channel, builder, false, true);
    }

    private Notification.Builder createBuilder(int nId) {
        Intent intent = new Intent(openAction);
        intent.setClass(AppContextHolder.getApplication(), YYWNotificationPolytechnicActivity.class);
        Application application = AppContextHolder.getApplication();
        // These PushAutoTrackHelper calls wrap getActivity and receive the same context, request
        // code, intent and flags.
        PushAutoTrackHelper.hookIntentGetActivity(application, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with the fixed request code nId keeps a single PendingIntent and
        // refreshes its extras on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(application, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, application, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The content intent is attached only on the first call. Later calls still build a
        // PendingIntent but return the cached builder.
        if (builder == null) {
            builder = new Notification.Builder(AppContextHolder.getApplication())
                    .setDefaults(8)
                    .setSmallIcon(R.drawable.business_app_icon_small)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}))
                    .setVibrate(new long[]{0L})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setVibrate(new long[]{0L})
                    .setSound(null)
                    .setShowWhen(true)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(
                                    AppContextHolder.getApplication().getResources(),
                                    R.drawable.hh_yyw_notification_caimi
                            ))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(contentIntent);
            // Visibility exists from API 21. The private setting hides the content on a secure
            // lock screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            }
            // Channels exist from API 26, and there the notification must name the registered
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channel.channelId);
            }
        }
        return builder;
    }

    @Override
    public void registerChannel() {
        NotificationHelper.getInstance(AppContextHolder.getApplication()).createChannelIfMissing(channel, true, true);
    }

    /**
     * 计算下一次触发时间并 postDelayed，实现每天固定时间提醒。
     * 距离下次触发的毫秒数：
     *   if (目标 hour:min 在当前时间之后) → 今天触发
     *   else → 明天触发（先 add(DAY_OF_MONTH, 1)，再 set 目标 hour:min）
     */
    public void scheduleReminder() {
        Boolean cachedFlag = RemoteFlagStore.
                Companion.getInstance().getCachedFlag();
        // FALSE stops scheduling. TRUE and null both continue, because Boolean.FALSE.equals(null)
        // is false.
        if(Boolean.FALSE.equals(cachedFlag)){//false:关闭,其它数值:不处理
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        String fallbackValue = RemoteFlagStore.
                Companion.getInstance().getFallbackValue();
        // A null or empty time string leaves the method before removeCallbacks, so any chain
        // posted earlier keeps running.
        if (TextUtils.isEmpty(fallbackValue)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        int hour;
        int minute;
        try {
            // Part 0 is the hour and part 1 the minute. A missing separator makes split[1] throw
            // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException; both are
            // caught below and end the method.
            String[] split = fallbackValue.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
            // Only negative parts are rejected here.
            if(hour<0||minute<0){
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{
                        -40, -76, -86, -46, -88, -100, -43, -96, -123, -40, -93, -124,
                        -46, -75, -128, -42, -121, -68, -43, -114, -66, 5, -40, -123,
                        -65, -45, -117, -68, -46, -66, -99, -34, -71, -78
                }, new byte[]{});
                return;
            }
        } catch (Exception e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        Calendar vh = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        // Example with a 09:30 target: at 08:15 the target is still ahead, so it fires today at
        // 09:30:00. At 09:30 or 10:00 the else branch moves it to tomorrow.
        if (currentHour < hour || (currentHour == hour && currentMinute < minute)) {
            //今天
            vh.set(Calendar.HOUR_OF_DAY, hour);
            vh.set(Calendar.MINUTE, minute);
            vh.set(Calendar.SECOND, 0);

            String varName = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + hour
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + minute
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            TimeUtils.millis2String(vh.getTimeInMillis());
        }else{
            //明天
            vh.add(Calendar.DAY_OF_MONTH, 1);
            vh.set(Calendar.HOUR_OF_DAY, hour);
            vh.set(Calendar.MINUTE, minute);
            vh.set(Calendar.SECOND, 0);

            String varName = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + hour
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + minute
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            TimeUtils.millis2String(vh.getTimeInMillis());
        }
        // Delay in ms from now. It is clamped at 0, so a target that passed between reading the
        // clock and this line posts at once instead of with a negative delay.
        long showTime = Math.max(vh.getTimeInMillis() - System.currentTimeMillis(), 0);

        String varName = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + hour
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + minute
                + StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        // Splits the delay into whole hours and leftover minutes: 4,500,000 ms is 75 minutes,
        // giving 1 and 15.
        String value = (showTime / 1000 / 60 / 60) + StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + (showTime / 1000 / 60 % 60) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Removing any pending dailyTask first keeps a single chain when scheduleReminder or
        // rescheduleReminder runs again.
        TaskExecutor.ThreadHelper.removeCallbacks(dailyTask);
        TaskExecutor.ThreadHelper.postDelayed(dailyTask, showTime);
    }

    public NotificationChannelBean getChannel() {
        return channel;
    }

    /**
     * Because scheduleReminder clears the pending task first, calling this after the time changes
     * moves the next reminder instead of adding a second one.
     */
    public void rescheduleReminder() {
        scheduleReminder();
    }

    /** 保证只执行一次初始化（注册通知渠道） */
    @Override
    public void init() {
        if (initialized) return;
        initialized = true;
        registerChannel();
    }

    public void onReset() {
        // 无需重置
    }
}
