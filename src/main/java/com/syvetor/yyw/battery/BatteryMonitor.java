/*
 * Tracks the battery for in-app listeners. A broadcast receiver, registered for the actions added
 * in the constructor, fills a shared ReportBuilder from each broadcast's extras. It maps the
 * action to a status and a charging flag, then pushes the report to every listener. Each push also
 * recomputes time-to-full or time-left estimates from the change in charge since a stored
 * baseline. A one-second handler loop queues charge accumulation while the flag is set, and every
 * ChargeRecord write runs on one background thread, so writes apply in submission order.
 * appContext and the counter source are set only on registration, which addListener performs.
 */
package com.syvetor.yyw.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.filelog.FileLogger;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.yyw.debug.InformationEdit;
import com.syvetor.yyw.utils.DecimalMath;
import com.syvetor.yyw.utils.DurationUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BatteryMonitor {
    /**
     * Status codes stored in ReportBuilder.status; the receiver's action switch picks which one an
     * event carries.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_LOW = 2;
    public static final int STATE_FULL = 3;
    public static final int STATE_DISCHARGING = 4;
    public static final int STATE_UNPLUGGED = 5;
    private static final String LOG_TAG = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Holder-class singleton: the JVM initializes InstanceHolder only on the first getInstance
     * call, and class initialization is thread-safe, so exactly one monitor is built without
     * locking.
     */
    private static class InstanceHolder {
        private static final BatteryMonitor INSTANCE = new BatteryMonitor();
    }

    private final IntentFilter intentFilter;
    /**
     * Plain ArrayList iterated by index in notifyListeners; it is touched from whatever threads
     * call addListener, removeListener and the receiver, with no synchronization.
     */
    private final List<BatteryStateListener> listeners;
    /**
     * Bound in the constructor to the looper of the thread that first calls getInstance, so tick
     * and refresh callbacks run on that thread.
     */
    private Handler handler;
    private Context appContext;
    /**
     * Supplies the raw counter for ChargeRecord accumulation; set on the first registration only
     * and read on the executor thread.
     */
    private ChargeCounterSource counterSource;
    /**
     * One worker thread, so load-modify-save sequences on ChargeRecord never interleave and run in
     * the order they were queued.
     */
    private final ExecutorService executor;
    /**
     * Cache for getPowerProfileCapacity; stays 0 until a reflective lookup succeeds with a
     * positive value.
     */
    private double powerProfileCapacity;
    /**
     * True while the receiver considers the device to be charging; the tick loop reads it to
     * decide whether to queue accumulateUsage.
     */
    private boolean charging;
    private Intent batteryIntent;
    private boolean debugMode;
    private long lastSampleTime = 0L;
    private int lastLevel = -1;
    /**
     * Baseline charge for updateEstimates; -1 means no baseline yet, and the first updateEstimates
     * call seeds it.
     */
    private double lastCapacity = -1;
    /**
     * Elapsed-realtime timestamp paired with lastCapacity; -1 until the baseline is first seeded.
     */
    private long lastElapsedTime = -1;
    /**
     * The report object the receiver mutates in place and re-broadcasts, so its fields carry the
     * previous event's values into the next broadcast.
     */
    private ReportBuilder lastState;

    private BatteryMonitor() {
        intentFilter = new IntentFilter();
        listeners = new ArrayList<>();
        // Five actions are added; the receiver's hash switch maps each of them to an index from 0
        // to 4.
        intentFilter.addAction(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intentFilter.addAction(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intentFilter.addAction(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intentFilter.addAction(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intentFilter.addAction(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Self-rescheduling loop: each run re-posts itself one second later, so it keeps going until
     * handler callbacks are removed.
     */
    private void tick() {
        if (charging) {
            scheduleAccumulate();
        }
        scheduleTick();
    }

    private void scheduleAccumulate() {
        executor.execute(this::accumulateUsage);
    }

    /**
     * Treats both the charging and the full status as connected, reading the status extra with -1
     * as the fallback.
     */
    private boolean isChargingFromIntent() {
        int bStatus = batteryIntent.getIntExtra(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
        return bStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || bStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    private void scheduleTick() {
        handler.postDelayed(this::tick, 1000);
    }

    /**
     * Posts a single re-broadcast of lastState 30 seconds later; it does not repeat.
     */
    private void scheduleRefresh() {
        handler.postDelayed(this::refreshListeners, 30 * 1000);
    }

    private void refreshListeners() {
        notifyListeners(lastState);
    }

    /**
     * The estimate is written into the same state object each listener then receives, so listeners
     * always see fresh chargeCounter values.
     */
    private void notifyListeners(ReportBuilder state) {
        updateEstimates(state);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBatteryStateChanged(state);
        }
    }

    /**
     * Compares the current charge with the baseline (lastCapacity, lastElapsedTime) to derive a
     * rate per second. It then fills chargingTime when charge rose, or batteryRemainingMinutes
     * when it fell.
     */
    private void updateEstimates(ReportBuilder state) {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastElapsedTime;

        double capacity = getPowerProfileCapacity();
        double currentLevel = getBatteryLevel();
        // A negative reading is offset by the profile capacity before use.
        if (currentLevel < 0) currentLevel += capacity;

        double levelDelta = currentLevel - lastCapacity;
        FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastElapsedTime + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + now + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + delta + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastCapacity + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentLevel + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + levelDelta + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + capacity
        );

        // The estimate runs only with a seeded baseline, more than 120000 ms elapsed, both
        // readings positive and a nonzero change; otherwise the baseline is kept, so short gaps
        // accumulate until two minutes pass.
        if (lastElapsedTime > 0 && delta > 2 * 60 * 1000 && lastCapacity > 0 && currentLevel > 0 && levelDelta != 0) {
            // Example: baseline 2000 and now 2100 after 300000 ms gives 100 / 300 s, about 0.333
            // per second.
            double power = levelDelta / (delta / 1000.0F);
            if (levelDelta > 0) {
                // Reuses levelDelta as the charge still to add. With capacity 4000 and current
                // 2100 that is 1900, and 1900 / 0.333 gives about 5700 seconds to full.
                levelDelta = capacity - currentLevel;//还要充
                int secondsToFull = (int) (levelDelta / power);
                state.chargingTime = DurationUtils.splitSeconds(secondsToFull);
                FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + levelDelta + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + power + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + secondsToFull);

                String voltage = state.voltage != null ? state.voltage : com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                // Remaining charge divided by 1000, times the voltage string, then divided by
                // hours to full. The zero check below skips the division when secondsToFull
                // truncates to 0.
                String str = DecimalMath.multiplyStrings(String.valueOf(levelDelta / 1000), voltage, 2);
                double hoursToFull = secondsToFull / 3600.0;
                if (hoursToFull != 0) {
                    state.power = DecimalMath.divideStrings(str, String.valueOf(hoursToFull), 0);
                }

                FileLogger.writeLog(LOG_TAG, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + state.power);
            } else if (levelDelta < 0) {
                // Example: baseline 2100 and now 2000 after 300 s gives a rate of -0.333; 2000 /
                // 0.333 gives about 6000 seconds left.
                int secondsLeft = (int) (currentLevel / Math.abs(power));//还可用

                state.batteryRemainingMinutes = DurationUtils.splitSeconds(secondsLeft);
                FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentLevel + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + power + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + secondsLeft
                );
            }
            // The baseline advances only after a successful estimate, so the next rate is measured
            // from this point.
            lastElapsedTime = now;
            lastCapacity = currentLevel;
        }
        if (lastCapacity == -1) {
            lastCapacity = currentLevel;
            lastElapsedTime = now;
        }
        // Set on every call, whether or not an estimate was made.
        state.chargeCounter = currentLevel;
    }

    public static BatteryMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Idempotent: once registered it returns at once, so arguments from later calls, including a
     * different counter source, are ignored until unregister.
     */
    public void registerReceiver(Context context, ChargeCounterSource iExtensionMethod, boolean isDebug) {
        if (registered) return;
        com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        this.debugMode = isDebug;
        // Creates the shared report on first use; nothing in the class sets lastState back to null
        // afterwards.
        if (lastState == null) {
            lastState = new ReportBuilder();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager manager = (BatteryManager) context.getSystemService(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (manager != null) {
                // Seeds the report with the percentage property on a 0 to 100 scale before any
                // broadcast arrives.
                int batteryPercent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                lastState.level = batteryPercent;
                lastState.scale = 100;
                lastState.levelPercent = batteryPercent + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }
        this.counterSource = iExtensionMethod;
        appContext = context.getApplicationContext();
        // Clears the stored counter baseline so accumulation restarts from the next reading rather
        // than from a value saved in an earlier session.
        scheduleReset();
        // For sticky broadcasts the platform returns the current sticky intent here, or null if
        // none.
        batteryIntent = context.registerReceiver(batteryReceiver, intentFilter);
        // Starts the one-second tick loop; it is only started here.
        scheduleTick();
        registered = true;
    }

    /**
     * Removing all callbacks also stops the tick loop and any pending refresh; listeners stay in
     * the list.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(batteryReceiver);
        registered = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers on first use, with a counter source that truncates getBatteryLevel to a long.
     */
    public void addListener(BatteryStateListener batteryStateListener) {
        registerReceiver(AppContextHolder.getContext(), () -> (long) getBatteryLevel(), DebugConfig.isDebug());
        listeners.add(batteryStateListener);
        // Builds a separate event so the shared lastState is not altered; only level, percent and
        // scale are copied from it.
        ReportBuilder event = new ReportBuilder();
        if (lastState != null) {
            ReportBuilder lastEvent = lastState;
            event.level = lastEvent.level;
            event.levelPercent = lastEvent.levelPercent;
            event.scale = lastEvent.scale;
        } else if (debugMode) {
            Toast.makeText(appContext, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
        }
        // The assignment copies the charging flag into the event and the branch then tests that
        // copied value.
        if (event.isPowerConnected = charging) {
            event.status = STATE_DISCHARGING;
        } else {
            event.status = STATE_UNPLUGGED;
        }
        // Every registered listener receives this event, not only the one just added.
        notifyListeners(event);
        scheduleRefresh();
    }

    public void removeListener(BatteryStateListener batteryStateListener) {
        if (batteryStateListener == null) return;
        listeners.remove(batteryStateListener);
        // When the last listener leaves, pending ticks and refreshes are dropped, but the receiver
        // remains registered and the registered flag stays true.
        if (listeners.isEmpty()) {

            handler.removeCallbacksAndMessages(null);
        }

    }

    private boolean registered = false;

    /**
     * Queued on the executor, so it runs after any accumulation already queued.
     */
    public void requestReset() {
        executor.execute(this::resetUsage);
    }

    /**
     * Loads on the caller's thread rather than through the executor, so an update still queued may
     * not be reflected yet.
     */
    public long getAccumulatedUsage() {
        ChargeRecord battery = ChargeRecord.load(appContext);
        return battery.totalCharged;
    }

    /**
     * The current-now property is divided by 1000 with a scale argument of 2.
     */
    public double getCurrentNow() {
        BatteryManager mBatteryManager = (BatteryManager) AppContextHolder.getContext().getSystemService(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        int current = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        return DecimalMath.divideDouble(current, 1000.0, 2);
    }

    /**
     * Despite the name this returns the charge counter divided by 1000, not a percentage. In debug
     * builds a positive value from InformationEdit replaces the real reading.
     */
    public double getBatteryLevel() {
        if (DebugConfig.isDebug()) {
            int level = InformationEdit.getChargeCounter();
            if (level > 0) return level;
        }
        BatteryManager mBatteryManager = (BatteryManager) AppContextHolder.getContext().getSystemService(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        int energyCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        return DecimalMath.divideDouble(energyCounter, 1000.0, 2);
    }

    /**
     * Subtracts one point per 20 whole days since the oldest file date, floored at 0. Example: 400
     * days gives 100 - 20 = 80. It returns -1 when getOldestFileDate returns null.
     */
    public int getBatteryHealth() {
        Date date = getOldestFileDate();
        if (date != null) {
            // The cast applies to diff before the division, so the division is integer division on
            // whole days.
            long diff = (System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24);
            return Math.max(100 - (int) diff / 20, 0);
        }
        return -1;
    }

    /**
     * Starts from the current time and keeps the earliest lastModified. An empty or unlistable
     * directory therefore yields now, and a file whose lastModified is 0 yields the epoch.
     */
    public Date getOldestFileDate() {
        if (Environment.getExternalStorageState().equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            File[] file = new File(Environment.getExternalStorageDirectory().getPath() + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})).listFiles();
            Date date = new Date();
            if (file != null) {
                Date temDate;
                for (int i = 0; i < file.length; i++) {
                    temDate = new Date(file[i].lastModified());
                    if (temDate.before(date)) {
                        date = temDate;
                    }
                }
            }
            return date;
        }
        return null;
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null || intent.getAction() == null) return;
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            // Reuses and mutates the shared report, so fields missing from this broadcast keep
            // their previous values.
            ReportBuilder event = lastState != null ? lastState : new ReportBuilder();
            if (bundle != null) {
                int level = bundle.getInt(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                int voltage = bundle.getInt(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                int temperature = bundle.getInt(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                int maxLeve = bundle.getInt(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                // In debug builds a nonzero override level replaces the broadcast level on a scale
                // of 100.
                if (DebugConfig.isDebug()) {
                    int debugLevel = InformationEdit.getPowerLevel();
                    if (debugLevel != 0) {
                        maxLeve = 100;
                        level = debugLevel;
                    }
                }

                if (level != -1 && maxLeve != -1) {
                    // Integer percentage: level 7 on scale 12 gives 700 / 12 = 58.
                    String levelPercent = level * 100 / maxLeve + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    event.level = level;
                    event.scale = maxLeve;
                    event.levelPercent = levelPercent;

                }
                // Voltage and temperature are updated only when both extras are present, scaled by
                // 1/1000 and 1/10 respectively.
                if (voltage != -1 && temperature != -1) {
                    DecimalFormat decimalFormat = new DecimalFormat(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})); //格式化小数
                    String voltageStr = decimalFormat.format(voltage / 1000.0); //返回的是String类型的
                    String temperatureStr = new DecimalFormat(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{})).format(temperature / 10.0);
                    event.voltage = voltageStr;
                    event.temperature = temperatureStr;
                }
            }
            // 先把 action 映射为序号 0~4，再按序号处理
            int actionIndex = -1;
            // Each hash case also checks equals, so a different action with a colliding hash still
            // leaves the index at -1. An unmatched action changes no status but is still
            // broadcast.
            switch (action.hashCode()) {
                case -1980154005:
                    if (action.equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        actionIndex = 2;
                    }
                    break;
                case -1886648615:
                    if (action.equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        actionIndex = 4;
                    }
                    break;
                case -1538406691:
                    if (action.equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        actionIndex = 0;
                    }
                    break;
                case 490310653:
                    if (action.equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        actionIndex = 1;
                    }
                    break;
                case 1019184907:
                    if (action.equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        actionIndex = 3;
                    }
                    break;
                default:
                    break;
            }
            switch (actionIndex) {
                case 0:
                    FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    int batteryStatus = intent.getIntExtra(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // True only when the plugged extra equals the USB constant; a missing extra
                    // defaults to AC and so reads as false.
                    event.pluggedUsb = intent.getIntExtra(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), BatteryManager.BATTERY_PLUGGED_AC) == BatteryManager.BATTERY_PLUGGED_USB;
                    boolean isPowerConnectedLocal = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
                    if (isPowerConnectedLocal) {
                        // The report still holds the previous status here; a connected broadcast
                        // that follows STATE_UNPLUGGED keeps charging off and clears the baseline
                        // instead of accumulating.
                        if (event.status == STATE_UNPLUGGED) {
                            charging = false;
                            scheduleReset();
                        } else {
                            event.status = STATE_CHARGING;
                            charging = true;
                            scheduleAccumulate();
                        }
                    } else {
                        event.status = STATE_IDLE;
                        charging = false;
                        scheduleReset();
                    }
                    break;
                case 1:
                    FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    event.status = STATE_LOW;
                    break;
                case 2:
                    FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    event.status = STATE_FULL;
                    break;
                case 3:
                    FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    event.status = STATE_DISCHARGING;
                    // Sets status 4 and turns charging on, storing the current counter as the new
                    // accumulation baseline.
                    charging = true;
                    scheduleStart();
                    break;
                case 4:
                    FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    event.status = STATE_UNPLUGGED;
                    charging = false;
                    scheduleReset();
                    break;
            }
            event.capacity = getPowerProfileCapacity();

            // isPowerConnected still holds the previous value, so a mismatch means the charging
            // flag just flipped. The estimate baseline is then restarted so no rate spans the
            // change.
            if (event.isPowerConnected != charging) {
                restartTiming();
            }
            event.isPowerConnected = charging;
            FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + event.toString());
            notifyListeners(event);
            // Stored after notifying, which matters only for a brand-new report; otherwise this is
            // the same object.
            lastState = event;
        }
    };

    /**
     * Re-bases the estimate baseline at the current time and charge; the next estimate needs
     * another two minutes.
     */
    public void restartTiming() {
        lastElapsedTime = SystemClock.elapsedRealtime();
        lastCapacity = getBatteryLevel();
        FileLogger.writeLog(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastElapsedTime + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastCapacity);
    }

    private void scheduleReset() {
        executor.execute(this::resetStorage);
    }

    /**
     * Adds the counter change since the stored baseline to the total. Example: baseline 1500,
     * current 1620 adds 120. With baseline -1 the current value becomes the baseline first, so
     * that run adds 0.
     */
    private void accumulateUsage() {
        ChargeRecord battery = ChargeRecord.load(appContext);
        long current = counterSource.getCounterValue();

        if (battery.lastCounter == -1) {
            battery.lastCounter = current;
        }

        long diff = current - battery.lastCounter;
        battery.totalCharged += diff;
        // A drop can lower the total, but it is clamped so the total never goes below 0.
        if (battery.totalCharged < 0) {
            battery.totalCharged = 0;
        }

        battery.lastCounter = current;

        ChargeRecord.save(appContext, battery);
    }

    private void scheduleStart() {
        executor.execute(this::recordStart);
    }

    private void recordStart() {
        ChargeRecord battery = ChargeRecord.load(appContext);
        battery.lastCounter = counterSource.getCounterValue();
        ChargeRecord.save(appContext, battery);
    }

    /**
     * Keeps the total but marks the baseline as absent, so the next accumulation adds nothing and
     * only sets a fresh baseline.
     */
    private void resetStorage() {
        ChargeRecord battery = ChargeRecord.load(appContext);
        battery.lastCounter = -1;

        ChargeRecord.save(appContext, battery);
    }

    /**
     * Zeroes the total and sets the baseline to the current counter, so counting resumes from now.
     */
    private void resetUsage() {
        ChargeRecord battery = ChargeRecord.load(appContext);
        battery.totalCharged = 0;
        battery.lastCounter = counterSource.getCounterValue();

        ChargeRecord.save(appContext, battery);
    }


    /**
     * Reflectively constructs a class with appContext and calls a no-argument method returning a
     * Double. Any exception is swallowed and leaves 0, so a failed lookup is retried on the next
     * call.
     */
    public double getPowerProfileCapacity() {
        if (powerProfileCapacity > 0) {
            return powerProfileCapacity;
        }
        powerProfileCapacity = 0;
        String symbolS = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        Object object = null;
        try {
            object = Class.forName(symbolS)
                    .getConstructor(Context.class)
                    .newInstance(appContext);
            powerProfileCapacity = (Double)
                    Class.forName(symbolS)
                            .getMethod(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                            .invoke(object);
        } catch (Exception e) {
        }
        return this.powerProfileCapacity;
    }

    /**
     * 按剩余待充电量与电流估算时间
     */
    public int[] estimateFullChargeTime() {
        double level = getBatteryLevel();
        double current = getCurrentNow();
        if (current == 0) {
            return null;
        }
        // Remaining charge over current in hours. Example: capacity 4000, level 2000, current 1000
        // gives 2.00 hours, which is 7200 seconds. It returns null only when current is exactly 0.
        double hours = DecimalMath.divideDouble(getPowerProfileCapacity() - level, current, 2);
        return DurationUtils.splitSeconds((int) (hours * 60 * 60));
    }

    /**
     * Called from notifyListeners with the report after estimates are filled in.
     */
    public interface BatteryStateListener {
        void onBatteryStateChanged(ReportBuilder event);
    }

    /**
     * Source of the counter value that accumulateUsage turns into a running total.
     */
    public interface ChargeCounterSource {
        long getCounterValue();
    }

    /**
     * 按百分比划分不同时间
     */
    public int[] estimateTimeForLevel(int level) {
        // Despite its name, this local holds the current-now value and is used as the divisor.
        double capacity = getCurrentNow();
        double pr = getPowerProfileCapacity();
        if (pr > 0) {
            // Multiplier by band: up to 5 uses 1.6, up to 10 uses 1.5, up to 15 uses 1.3, up to 20
            // uses 1.2, otherwise 1.1. Example: profile 4000, current 2000, level 8 gives 4000 ×
            // 1.5 / 2000 = 3 hours, which is 10800 seconds.
            if (level <= 5) {
                return DurationUtils.splitSeconds((int) ((pr * 1.6) / capacity * 60 * 60));
            } else if (level <= 10) {
                return DurationUtils.splitSeconds((int) ((pr * 1.5) / capacity * 60 * 60));
            }
            if (level <= 15) {
                return DurationUtils.splitSeconds((int) ((pr * 1.3) / capacity * 60 * 60));
            } else if (level <= 20) {
                return DurationUtils.splitSeconds((int) ((pr * 1.2) / capacity * 60 * 60));
            } else {
                return DurationUtils.splitSeconds((int) ((pr * 1.1) / capacity * 60 * 60));
            }
        }
        return null;
    }

    /**
     * Mutable report shared between the receiver and listeners. The JSONField names fix the keys
     * used when fastjson serializes it.
     */
    public static class ReportBuilder {
        @JSONField(name = "propertyCurrentNow")
        public double currentNow ;
        @JSONField(name = "isPowerConnected")
        public boolean isPowerConnected ;
        @JSONField(name = "capacity")
        public double capacity ;
        /**
         * -1 until a recognized action sets a status.
         */
        @JSONField(name = "status")
        public int status = -1;
        @JSONField(name = "level")
        public int level = 1;
        @JSONField(name = "scale")
        public int scale = 100;
        @JSONField(name = "levelPercent")
        public String levelPercent = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        @JSONField(name = "pluggedUsb")
        public boolean pluggedUsb;
        @JSONField(name = "temperature")
        public String temperature;
        @JSONField(name = "voltage")
        public String voltage;
        @JSONField(name = "power")
        public String power;//功率
        @JSONField(name = "chargeCounter")
        public double chargeCounter;
        @JSONField(name = "chargingTime")
        public int chargingTime[];//充电时间
        @JSONField(name = "batteryRemainingMinutes")
        public int batteryRemainingMinutes[];//剩余可用时间

        /**
         * Returns the fixed fallback string when voltage is absent. Otherwise it divides the
         * absolute currentNow by a constant and multiplies the result by the voltage string,
         * rounding to 0 places.
         */
        public String getPowerDescription() {
            String i = DecimalMath.divideStringsDefault(String.valueOf(Math.abs(currentNow)), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (voltage == null) {
                return com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            return DecimalMath.multiplyStrings(voltage, i, 0);
        }

        /**
         * Full means level equals scale exactly; with the defaults (level 1, scale 100) it is
         * false.
         */
        public boolean isFull() {
            return this.scale == this.level;
        }

        public ReportBuilder() {
        }

        @Override
        public String toString() {
            return com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + status +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isPowerConnected +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + level +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + scale +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + levelPercent + '\'' +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + temperature + '\'' +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + voltage + '\'' +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + power +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + capacity +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentNow +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Arrays.toString(chargingTime) +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + chargeCounter +
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Arrays.toString(batteryRemainingMinutes) +
                    '}';
        }
    }
}
