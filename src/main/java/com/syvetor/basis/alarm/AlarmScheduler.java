/*
 * Wraps AlarmManager so callers can schedule one-shot or repeating broadcasts keyed by an int id
 * and get a listener callback when they fire. Each scheduler registers one receiver for its own
 * action string when it is constructed. Scheduling builds a PendingIntent for that action carrying
 * the id, hands it to AlarmManager and records an AlarmEntry in the alarms map. The receiver,
 * isScheduled and the cancel methods all read that map. On API 19 and later a repeating alarm is
 * booked as a single shot and booked again by the receiver each time it fires.
 */
package com.syvetor.basis.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AlarmScheduler {

    private static final String EXTRA_ALARM_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Kept so that the receiver registration and every PendingIntent use the same context.
     */
    private Context context;
    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;
    private String action;
    /**
     * Id-to-entry map shared by the receiver and the public methods. A broadcast whose id has no
     * entry is ignored, so cancelling an id removes its entry as well as the system alarm.
     */
    private SparseArray<AlarmEntry> alarms = new SparseArray<AlarmEntry>();

    /**
     * Default id used when a broadcast has no id extra; it only matches an entry if a caller
     * scheduled with -1.
     */
    public final static int INVALID_ID = -1;

    public interface AlarmListener {
        void onAlarm(int alarmId);
    }

    public AlarmScheduler(Context context, String alarmAction) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        this.receiver = new AlarmReceiver();
        this.action = alarmAction;

        registerReceiver();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sss = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + alarmAction;
    }

    /**
     * Registered only for this scheduler's action, but it still compares the action before doing
     * anything.
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
            final String receivedAction = intent.getAction();
            if (!action.equals(receivedAction)) {
                return;
            }

            // A broadcast without the id extra yields INVALID_ID, which normally has no entry and
            // so returns early.
            int alarmId = intent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), INVALID_ID);
            final AlarmEntry alarm = alarms.get(alarmId);

            if (alarm == null)
                return;

            // One-shot entries are dropped before the listener runs. This makes isScheduled return
            // false inside the callback, and lets the listener schedule the same id again without
            // that new entry being removed afterwards.
            if (!alarm.repeating) {
                alarms.remove(alarmId);
            } else {
                // Repeating alarms are set as one-shot alarms, so the next one is scheduled here
                try {
                    // The next time is now plus the interval, measured from delivery, so lateness
                    // adds up. For example, an interval of 60000 ms delivered 2 s late puts the
                    // next alarm 62 s after the original slot. Below API 19 nothing is booked here
                    // because setRepeating already repeats. Failures are swallowed and the
                    // listener still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + alarm.interval,
                                alarm.pendingIntent
                        );
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setWindow(
                                AlarmManager.RTC_WAKEUP,
                                System.currentTimeMillis() + alarm.interval,
                                alarm.interval,
                                alarm.pendingIntent);
                    }
                } catch (Throwable th) {
                }
            }

            // Called on the thread that delivers the broadcast, which is the main thread for a
            // receiver registered without a handler.
            alarm.listener.onAlarm(alarmId);
        }
    }

    private class AlarmEntry {
        PendingIntent pendingIntent;
        AlarmListener listener;
        boolean repeating;
        int alarmType;
        long interval;

        AlarmEntry(PendingIntent pendingIntent, AlarmListener listener, boolean repeating, int alarmType, long interval) {
            this.pendingIntent = pendingIntent;
            this.listener = listener;
            this.repeating = repeating;
            this.alarmType = alarmType;
            this.interval = interval;
        }
    }

    /**
     * Must run before any alarm can fire, which is why the constructor calls it.
     */
    private void registerReceiver() {
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction(this.action);

        this.context.registerReceiver(this.receiver, alarmFilter);
    }

    public void scheduleAlarm(
            int alarmId,
            long triggerDelayMillis,
            boolean wakeup,
            AlarmListener listener) {
        // A null listener is rejected up front because the receiver calls it without a null check.
        if (listener == null) {

            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ALARM_ID, alarmId);

            PushAutoTrackHelper.hookIntentGetBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The request code is the alarm id and the intent always has the same action.
            // Scheduling an id again therefore reuses the same PendingIntent, and AlarmManager
            // replaces the earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Wall-clock time: a delay of 5000 ms fires about 5 s from now, and RTC types follow
            // changes to the system clock.
            long timeToTrigger = System.currentTimeMillis() + triggerDelayMillis;

            int alarmType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

            // set is inexact on API 19 and later, so delivery may come after timeToTrigger.
            alarmManager.set(alarmType, timeToTrigger, pendingIntent);

            // The entry is stored only after set succeeds and replaces any earlier entry for the
            // id. On an exception nothing is recorded and the error is only printed.
            alarms.put(alarmId,
                    new AlarmEntry(pendingIntent, listener, false, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from scheduling until a one-shot fires or the id is cancelled; a repeating entry stays
     * until it is cancelled.
     */
    public boolean isScheduled(int alarmId) {
        AlarmEntry alarmEntry = alarms.get(alarmId);
        if (alarmEntry != null) {
            return true;
        }
        return false;
    }

    public void scheduleRepeating(
            int alarmId,
            long triggerDelayMillis,
            long repeatIntervalMillis,
            boolean wakeup,
            AlarmListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ALARM_ID, alarmId);

            PushAutoTrackHelper.hookIntentGetBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // triggerDelayMillis sets only the first firing and repeatIntervalMillis sets the
            // later ones. For example, 1000 and 60000 fire at 1 s and then about every 60 s.
            long timeToTrigger = System.currentTimeMillis() + triggerDelayMillis;

            int alarmType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

            // The first booking uses RTC_WAKEUP in every branch; the computed alarmType is only
            // stored in the entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeToTrigger,
                        pendingIntent
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 to 22 the window length is the repeat interval, so the alarm may land
                // anywhere from timeToTrigger to timeToTrigger plus the interval.
                alarmManager.setWindow(
                        AlarmManager.RTC_WAKEUP,
                        timeToTrigger,
                        repeatIntervalMillis,
                        pendingIntent);
            } else {
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        timeToTrigger,
                        repeatIntervalMillis,
                        pendingIntent);
            }

            alarms.put(alarmId,
                    new AlarmEntry(pendingIntent, listener, true, alarmType, repeatIntervalMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The loop does not change the map, so reading the count once is enough. The map is cleared
     * only after every system alarm is cancelled, and the receiver stays registered.
     */
    public void cancelAll() {
        for (int i = 0, count = alarms.size(); i < count; i++) {
            AlarmEntry alarmEntry = alarms.valueAt(i);
            alarmManager.cancel(alarmEntry.pendingIntent);
        }
        alarms.clear();
    }

    /**
     * An unknown id does nothing.
     */
    public void cancelAlarm(int alarmId) {
        AlarmEntry alarmEntry = alarms.get(alarmId);
        if (alarmEntry != null) {
            alarmManager.cancel(alarmEntry.pendingIntent);
            alarms.remove(alarmId);
        }
    }
}
