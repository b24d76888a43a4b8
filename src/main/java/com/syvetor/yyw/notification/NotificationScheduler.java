/*
 * Posts at most one notification per showNextNotification call, picking at random among the
 * notification indexes not yet recorded for the current shifted day. Titles and texts come from
 * the business service's widget types once the remote config has a timestamp, and otherwise from a
 * built-in five-entry map. The indexes shown and the time the record began are stored as JSON in
 * an MMKV store, so the rotation survives restarts. Once every index has been used that day, the
 * full set is offered again. init registers the channel once per instance and is called at the
 * start of each show. One Notification.Builder is reused for every post.
 */
package com.syvetor.yyw.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.WidgetTypeBean;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.notify.NotificationChannelBean;
import com.syvetor.basis.notify.NotificationHelper;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DateUtils2;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.syvetor.yyw.bean.CacheIndexRecord;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

public class NotificationScheduler implements NotificationTask {

    private static final String encodedTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    static final String intentAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String configKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String encodedName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Fallback texts keyed 0 to 4; a key is also the offset added to notificationIdBase.
     */
    private static final Map<Integer, WidgetTypeBean> defaultNotifications;

    static {
        defaultNotifications = new HashMap<>();
        defaultNotifications.put(0, new WidgetTypeBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        defaultNotifications.put(1, new WidgetTypeBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        defaultNotifications.put(2, new WidgetTypeBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        defaultNotifications.put(3, new WidgetTypeBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        defaultNotifications.put(4, new WidgetTypeBean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    private static final String prefsName = (NotificationScheduler.class.getSimpleName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    private static final String recordKey = (NotificationScheduler.class.getSimpleName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    /**
     * Each index gets its own notification id, so index 3 posts with id base + 3 and different
     * indexes can sit in the tray together. Integer.parseInt throws if PRODUCT_ID is not numeric,
     * which fails class initialization.
     */
    private static final int notificationIdBase = (NotificationScheduler.class.getSimpleName().hashCode() + Integer.parseInt(AppConfig.PRODUCT_ID));
    private final MMKV prefs = MmkvProvider.getInstance().getMmkv(prefsName);
    private final NotificationChannelBean channelInfo = new NotificationChannelBean(
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    /**
     * Created on the first buildNotification call and reused afterwards, so options set at
     * creation, including the content intent, are not applied again on later calls.
     */
    private Notification.Builder builder;

    /**
     * Incremented on every showNextNotification call and kept in the range 1 to 11.
     */
    private int roundCounter;
    private static final int maxRound = 10;
    private boolean initialized = false;

    @NotNull
    private Map<Integer, WidgetTypeBean> resolveNotifications() {
        // remote texts are only used once the config has been loaded
        if (RemoteConfigManager.getInstance().getConfigTimestamp() > 0L) {
            Map<Integer, WidgetTypeBean> map = ComponentManager.Companion.getInstance().getYYWBusinessService().getWidgetTypes();
            // A null or empty remote map falls back to the defaults, so the candidate set starts
            // non-empty.
            if (map == null || map.isEmpty()) {
                return defaultNotifications;
            }
            return map;
        } else {
            return defaultNotifications;
        }
    }

    /**
     * The tag becomes the PendingIntent request code. A PendingIntent is created on every call,
     * but it is attached only when the builder is first created.
     */
    private Notification.Builder buildNotification(int tag) {
        Intent intent = new Intent(intentAction);
        intent.setClass(AppContextHolder.getApplication(), YYWNotificationPolytechnicActivity.class);
        Application context = AppContextHolder.getApplication();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PushAutoTrackHelper.hookIntentGetActivity(context, tag, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, tag, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, tag, intent, flags);

        if (this.builder == null) {
            this.builder = new Notification.Builder(AppContextHolder.getApplication())
                    .setDefaults(8)
                    .setSmallIcon(R.drawable.business_app_icon_small)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setShowWhen(true)
                    .setLargeIcon(BitmapFactory.decodeResource(AppContextHolder.getApplication().getResources(), R.drawable.hh_yyw_notification_inner))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent);

            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            }

            // Notification channels exist from Android 8.0 (API 26), so the channel id is set only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.builder.setChannelId(channelInfo.channelId);
            }
        }

        return this.builder;
    }

    @Override
    public void registerChannel() {
        NotificationHelper.getInstance(AppContextHolder.getApplication())
                .createChannelIfMissing(channelInfo, true, true);
    }

    public void showNextNotification() {
        init();

        // Trace: at 10 the check fails and the counter becomes 11; at 11 it resets to 0 and then
        // becomes 1.
        if (roundCounter > maxRound) {
            roundCounter = 0;
        }
        roundCounter++;

        // Null when nothing has been stored yet, which leaves every index as a candidate.
        String record = prefs.decodeString(recordKey, null);
        CacheIndexRecord cacheRecord = null;
        // Starts with every current index; indexes recorded for today are removed, leaving the
        // candidates.
        TreeSet<Integer> shownSet = new TreeSet<>(resolveNotifications().keySet());

        if (record != null) {
            try {
                // A malformed stored record is ignored and treated as no record.
                cacheRecord = JSON.parseObject(record, CacheIndexRecord.class);
            } catch (Exception ignored) {
            }

            if (cacheRecord != null) {
                // drop the indexes already shown on the same day
                if (DateUtils2.isSameShiftedDay(System.currentTimeMillis(), cacheRecord.cacheDate)) {
                    HashSet<Integer> indexes = cacheRecord.cacheIndexSet;
                    if (indexes != null) {
                        for (Integer idx : indexes) {
                            shownSet.remove(idx);
                        }
                    }
                } else {
                    // A record from an earlier day is dropped, so all indexes become candidates
                    // again and a new record starts with the next post.
                    shownSet = new TreeSet<>(resolveNotifications().keySet());
                    cacheRecord = null;
                }
            }
        }

        // If every index was already shown today, the whole set is offered again with a fresh
        // record. For example, with keys 0 to 4 and today's record holding {0,1,2,3,4}, the
        // candidates become {0,1,2,3,4}.
        if (shownSet.isEmpty()) {
            shownSet = new TreeSet<>(resolveNotifications().keySet());
            cacheRecord = null;
        }

        String msg1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + shownSet;

        // The loop walks this random order and posts only the first usable index.
        List<Integer> shuffled = new ArrayList<>(shownSet);
        Collections.shuffle(shuffled);

        String msg2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + shuffled;

        for (Integer idx : shuffled) {
            // The map is resolved again on each pass, so an index taken from an earlier result is
            // skipped if it is no longer present.
            if (!resolveNotifications().containsKey(idx)) {
                continue;
            }

            WidgetTypeBean info = resolveNotifications().get(idx);
            if (info == null) {
                continue;
            }
            int notificationId = notificationIdBase + idx;
            String msg3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info;

            // When NotificationReminder reports this id as active in the channel, the next
            // shuffled index is tried instead.
            if (NotificationReminder.isNotificationActive(null, notificationId, this.channelInfo.channelId)) {
                String msg4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info;
                continue;
            }

            String msg5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info;

            // When, title and text are set on the shared builder each time, overwriting the values
            // from the previous post.
            Notification.Builder b = buildNotification(notificationId);
            b.setWhen(System.currentTimeMillis());
            b.setContentTitle(info.title);
            b.setContentText(info.content);

            String msg6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + notificationId;

            NotificationHelper.getInstance(AppContextHolder.getApplication())
                    .notifyWithId(notificationId, this.channelInfo, b, false, true);

            // A new record is stamped with the current time, and later calls compare their shifted
            // day against that time.
            if (cacheRecord == null) {
                cacheRecord = new CacheIndexRecord();
                cacheRecord.cacheDate = System.currentTimeMillis();
            }
            if (cacheRecord.cacheIndexSet == null) {
                cacheRecord.cacheIndexSet = new HashSet<>();
            }
            cacheRecord.cacheIndexSet.add(idx);

            // The record is saved right after posting, and the loop then stops, so each call adds
            // at most one index. If every candidate is skipped, nothing is posted or saved.
            prefs.encode(recordKey, JSON.toJSONString(cacheRecord));
            break;
        }
    }

    public NotificationChannelBean getChannel() {
        return this.channelInfo;
    }

    public void showNotification() {
        showNextNotification();
    }

    public void release() {
    }

    @Override
    public void init() {
        // The flag limits channel registration to once per instance; showNextNotification calls
        // init itself, so callers need not.
        if (initialized) return;
        initialized = true;
        registerChannel();
    }
}
