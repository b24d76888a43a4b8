/*
 * Decides whether and when to open the app entry automatically, gated by an A/B control group, the
 * remote hasNotFirstDayScreenOnPullUp switch, a per-shifted-day attempt cap, a cooldown and
 * whether an ad is loaded. tryPullUp runs the gates and sets the shared companion state: ACTIVE
 * when isDifferentDay is true, which shows the wallpaper red pocket and posts the animator
 * runnable after the configured delay, or PENDING otherwise. The animator runnable installs a
 * wallpaper callback that runs scheduleRunnable, which opens the app entry and then, through
 * schedulePullUp, posts doPullUp 3 or 5 seconds later. doPullUp either records an attempt
 * timestamp when an ad is loaded, or copies the four stored position strings into the splash
 * settings, clears them and returns to IDLE. When no attempt starts, scheduleNext re-arms
 * pullUpRunnable for the next midnight or for the end of the cooldown.
 */
package com.syvetor.yyw.manger

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.DateUtils2
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.stats.FloatingReporter
import com.syvetor.yyw.utils.CustomSplashPositionUtil
import com.syvetor.yyw.utils.LaunchFlowHelper
import com.syvetor.yyw.wallpager.WallpaperController
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Single instance per process; every post to ThreadHelper uses one of the three Runnable fields,
 * so a removeCallbacks with the same reference can cancel or de-duplicate it.
 */
class AutoPullUpManager private constructor() {
    companion object {
        const val STATE_IDLE = 1
        const val STATE_PENDING = 2
        const val STATE_ACTIVE = 3

        private val instance = SingletonHolder.getInstance()

        fun getInstance(): AutoPullUpManager {
            return instance
        }

        /**
         * Reports IDLE whenever the remote switch is off, whatever the stored state, so the ACTIVE
         * and PENDING branches in tryPullUp and runScheduleNotify also depend on that switch at
         * the moment of the read.
         */
        fun getState(): Int {
            if (!RemoteConfigManager.getInstance().hasNotFirstDayScreenOnPullUp()) {
                return STATE_IDLE
            }
            return state
        }

        /**
         * Shared by all callers through the companion; tryPullUp and doPullUp are the only writers
         * shown, and it starts as IDLE.
         */
        private var state = STATE_IDLE

        /**
         * Body of pullUpRunnable, which scheduleNext posts for midnight or the end of the
         * cooldown; it passes false, so a PENDING result does not post scheduleRunnable.
         */
        private fun runPullUpCheck(instance: AutoPullUpManager) {
            instance.tryPullUp(false)
        }

        /**
         * Body of the animator runnable posted by tryPullUp in the ACTIVE state; it stores the
         * current time via setTimestamp6 and defers the next step until the wallpaper controller
         * fires its callback, which runs scheduleRunnable.
         */
        private fun runAnimator(instance: AutoPullUpManager) {
            WidgetCacheStore.setTimestamp6(System.currentTimeMillis())
            WallpaperController.getInstance().setCallback {
                instance.scheduleRunnable.run()
            }
        }

        private fun runScheduleNotify(instance: AutoPullUpManager) {
            // With an ad loaded, nothing is opened and schedulePullUp is never reached, so
            // doPullUp does not run and the state is left unchanged.
            val hasAd = ComponentManager.getInstance().getAdProvider().isLoaded()
            if (hasAd) {
                val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                return
            }
            // Both branches open the app entry and then chain into schedulePullUp whatever the
            // callback delivers, including null or false; they differ only in the entry argument
            // passed.
            if (getState() == STATE_ACTIVE) {
                val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), false,object:Callback<Boolean>{
                    override fun onResult(result: Boolean?) {
                        instance.schedulePullUp()
                    }
                })
            } else {
                val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), false,object:Callback<Boolean>{
                    override fun onResult(result: Boolean?) {
                        instance.schedulePullUp()
                    }
                })
            }
        }

        /**
         * Last step of the chain, posted by schedulePullUp.
         */
        private fun doPullUp(instance: AutoPullUpManager) {
            // An ad being loaded counts as an attempt: the time is added to the persisted list,
            // which feeds both isCountReached and isInCooldown, and the method returns before the
            // positions and the state are reset.
            if (ComponentManager.getInstance().getAdProvider().isLoaded()) {
                instance.recordTimestamp()
                FloatingReporter.reportClose()
                val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg2 = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val msg4 = instance.getTimestamps()?.map { TimeUtils.millis2String(it) }.toString()
                return
            }
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            // Only non-empty positions overwrite the splash settings, so an empty field leaves the
            // existing CustomSplashPositionUtil value as it is.
            if (!TextUtils.isEmpty(instance.positionOne)) {
                CustomSplashPositionUtil.instance.splashImagePath = instance.positionOne
            }
            if (!TextUtils.isEmpty(instance.positionTwo)) {
                CustomSplashPositionUtil.instance.splashPosition = instance.positionTwo
            }
            if (!TextUtils.isEmpty(instance.positionThree)) {
                CustomSplashPositionUtil.instance.splashSource = instance.positionThree
            }
            if (!TextUtils.isEmpty(instance.positionFour)) {
                CustomSplashPositionUtil.instance.splashTarget = instance.positionFour
            }
            // 拉起后重置4个参数
            instance.resetPositions()
            state = STATE_IDLE
            instance.resetState()
        }
    }

    /**
     * The four position strings are filled by their setters and consumed once by doPullUp; an
     * empty string means unset.
     */
    private var positionOne = ""
    private var positionTwo = ""
    private var positionThree = ""
    private var positionFour = ""
    /**
     * Null until the first getTimestamps call, which loads it from WidgetCacheStore; it holds the
     * attempt times counted toward the daily cap.
     */
    private var timestamps: CopyOnWriteArrayList<Long>? = null
    /**
     * Defaults used until a non-negative remote value arrives; after that the last accepted remote
     * value persists, because a later negative config leaves the field untouched.
     */
    private var delayMs = 5000L
    private var intervalMs = 30 * 60 * 1000L
    private var maxCount = 3

    /**
     * Lazily loads the cached list, then prunes entries outside the current shifted day on every
     * call; for example, a list with one time from yesterday and two from today becomes the two
     * from today and is saved back to the cache.
     */
    private fun getTimestamps(): CopyOnWriteArrayList<Long>? {
        if (timestamps == null) {
            val cache = WidgetCacheStore.getClickTimesList()
            if (cache != null) {
                timestamps = CopyOnWriteArrayList(cache)
            }
            if (timestamps == null) {
                timestamps = CopyOnWriteArrayList()
            }
        }
        if (!timestamps.isNullOrEmpty()) {
            val filtered = filterTimestamps(timestamps)
            // Writes back only when pruning removed something, so an unchanged list keeps its
            // object and causes no cache write.
            if ((timestamps?.size ?: 0) != (filtered?.size ?: 0)) {
                timestamps = filtered
                WidgetCacheStore.setClickTimesList(filtered)
            }
        }
        return timestamps
    }

    /**
     * Returns the remote cap when it is zero or more, otherwise the previous value, starting from
     * 3.
     */
    private fun loadMaxCount(): Int {
        val config = RemoteConfigManager.getInstance().getAutoPullUpMaxTimes()
        if (config >= 0) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + config
            maxCount = config
        }
        return maxCount
    }

    private fun loadDelayMs(): Long {
        val config = RemoteConfigManager.getInstance().getFirstPullUpDelay()
        if (config >= 0) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + config
            // The remote value is in seconds: a config of 8 gives a delay of 8000 ms.
            delayMs = config * 1000
        }
        return delayMs
    }

    private fun loadIntervalMs(): Long {
        val config = RemoteConfigManager.getInstance().getNotFirstDayPullUpInterval()
        if (config >= 0) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + config
            // Seconds as well: a config of 1800 gives 1,800,000 ms, the same as the 30 minute
            // default.
            intervalMs = config * 1000
        }
        return intervalMs
    }

    /**
     * Each runnable is created once per instance, so ThreadHelper.removeCallbacks can match it and
     * drop a pending copy before it is posted again.
     */
    val pullUpRunnable = Runnable { runPullUpCheck(this) }
    val startAnimatorAndPullUpRunnable = Runnable { runAnimator(this) }
    val scheduleRunnable = Runnable { runScheduleNotify(this) }

    /**
     * Reloads the wallpaper and clears its red pocket; called on every path that abandons an
     * attempt except the control-group exit in tryPullUp.
     */
    private fun resetState() {
        WallpaperController.getInstance().reload()
        WallpaperController.getInstance().resetRedPocket()
    }

    private fun schedulePullUp() {
        val isImmediate = LaunchFlowHelper.tryLaunch()
        // When LaunchFlowHelper.tryLaunch returns true the wait is 5 seconds, otherwise 3 seconds,
        // before doPullUp runs.
        val delay = if (isImmediate) 5000L else 3000L
        ThreadHelper.postDelayed({ doPullUp(this) }, delay)
    }

    fun setPositionOne(position: String) {
        positionOne = position
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position
    }

    fun getPositionOne(): String {
        return positionOne
    }

    fun setPositionTwo(position: String) {
        positionTwo = position
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position
    }

    fun getPositionTwo(): String {
        return positionTwo
    }

    fun setPositionThree(position: String) {
        positionThree = position
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position
    }

    fun getPositionThree(): String {
        return positionThree
    }

    fun setPositionFour(position: String) {
        positionFour = position
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position
    }

    fun getPositionFour(): String {
        return positionFour
    }

    /**
     * Null input gives null and an empty list gives an empty list; each entry is kept only if
     * DateUtils2.isSameShiftedDay places it on the same shifted day as now.
     */
    fun filterTimestamps(list: List<Long>?): CopyOnWriteArrayList<Long>? {
        if (list == null) return null
        val now = System.currentTimeMillis()
        val filtered = CopyOnWriteArrayList<Long>()
        for (t in list) {
            if (DateUtils2.isSameShiftedDay(t, now)) {
                filtered.add(t)
            }
        }
        return filtered
    }

    /**
     * Starts an attempt now if possible; otherwise, unless an ad is loaded, arms a later retry
     * through scheduleNext.
     */
    fun tryScheduleNext() {
        if (tryPullUp(false)) return
        if (ComponentManager.getInstance().getAdProvider().isLoaded()) return
        scheduleNext()
    }

    fun isCountReached(): Boolean {
        val currentSize = getTimestamps()?.size ?: 0
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg =
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + currentSize + StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + loadMaxCount()
        val tag2 = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg2 = getTimestamps()?.map { TimeUtils.millis2String(it) }.toString()
        // Requires at least one attempt today: with the default cap of 3, three timestamps give
        // true; with a cap of 0, an empty list still gives false but a single timestamp gives
        // true.
        return currentSize > 0 && currentSize >= loadMaxCount()
    }

    /**
     * Appends the current time, so the last entry is the newest one, which isInCooldown and
     * scheduleNext rely on, and saves the whole list.
     */
    fun recordTimestamp() {
        getTimestamps()?.add(System.currentTimeMillis())
        WidgetCacheStore.setClickTimesList(getTimestamps())
    }

    /**
     * Returns true only when an ACTIVE or PENDING flow was started; every false path leaves the
     * state as IDLE.
     */
    fun tryPullUp(releasingAnimator: Boolean): Boolean {
        // A/B 测试对照组不拉起
        if (AbTestManager.getInstance().isControlGroup()) {
            state = STATE_IDLE
            return false
        }
        // canPullUp repeats the control-group and switch checks and adds the daily cap and the
        // cooldown; failing it also resets the wallpaper.
        if (!canPullUp()) {
            state = STATE_IDLE
            resetState()
            return false
        }
        if (ComponentManager.getInstance().getAdProvider().isLoaded()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            state = STATE_IDLE
            resetState()
            return false
        }
        // The first attempt on a new shifted day, or when timestamp8 was never stored, goes
        // ACTIVE; any later check on the same day goes PENDING.
        if (isDifferentDay()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            state = STATE_ACTIVE
        } else {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            state = STATE_PENDING
        }
        // Reached only if the remote switch changed since canPullUp, because getState reports IDLE
        // when the switch is off.
        if (getState() == STATE_IDLE) {
            resetState()
            return false
        }
        if (getState() == STATE_ACTIVE) {
            FloatingReporter.reportFloatingType(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            WallpaperController.getInstance().reload()
            WallpaperController.getInstance().resetRedPocket()
            WallpaperController.getInstance().showRedPocket(true)
            // Removing first keeps only one pending animator runnable, so repeated calls restart
            // the delay instead of stacking runs.
            ThreadHelper.removeCallbacks(startAnimatorAndPullUpRunnable)
            ThreadHelper.postDelayed(startAnimatorAndPullUpRunnable, loadDelayMs())
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + (loadDelayMs()/1000) + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return true
        } else if (getState() == STATE_PENDING) {
            FloatingReporter.reportFloatingType(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            // Only this flag posts scheduleRunnable immediately; callers in this class pass false,
            // so PENDING then only resets the wallpaper.
            if (releasingAnimator) {
                ThreadHelper.removeCallbacks(scheduleRunnable)
                ThreadHelper.post(scheduleRunnable)
            }
            WallpaperController.getInstance().reload()
            WallpaperController.getInstance().resetRedPocket()
            return true
        }
        state = STATE_IDLE
        return false
    }

    fun isInCooldown(): Boolean {
        val lastTimestamp = getTimestamps()?.lastOrNull() ?: 0L
        val freshness = System.currentTimeMillis() - lastTimestamp
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                freshness / 1000 + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                loadIntervalMs() / 1000 + ""
        // An empty list gives lastTimestamp 0 and never counts as cooldown; for example, a last
        // attempt 10 minutes ago with a 30 minute interval gives true.
        return lastTimestamp > 0 && freshness < loadIntervalMs()
    }

    /**
     * Runs scheduleRunnable at once, skipping the ACTIVE animator step, but only while canPullUp
     * passes; the remove avoids a duplicate run.
     */
    fun rescheduleIfAllowed() {
        if (canPullUp()) {
            ThreadHelper.removeCallbacks(scheduleRunnable)
            ThreadHelper.post(scheduleRunnable)
        }
    }

    /**
     * Clears the in-memory list and saves it empty, which resets both the daily count and the
     * cooldown.
     */
    fun clearTimestamps() {
        getTimestamps()?.clear()
        WidgetCacheStore.setClickTimesList(
            getTimestamps() ?: ArrayList<Long>()
        )
    }

    fun resetPositions() {
        setPositionOne("")
        setPositionTwo("")
        setPositionThree("")
        setPositionFour("")
    }

    /**
     * Checks run in order: control group, remote switch, daily cap, then cooldown; the first
     * failure returns false.
     */
    fun canPullUp(): Boolean {
        if (AbTestManager.getInstance().isControlGroup()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        if (!RemoteConfigManager.getInstance().hasNotFirstDayScreenOnPullUp()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        if (isCountReached()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        if (isInCooldown()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        return true
    }

    fun scheduleNext() {
        // 非首日拉起开关关闭时不调度
        if (!RemoteConfigManager.getInstance().hasNotFirstDayScreenOnPullUp()) {
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return
        }
        // 次数已达或对照组：跳到次日 0:00
        val isControlGroup = AbTestManager.getInstance().isControlGroup()
        // isInCooldown is only consulted when the day is not being skipped, so the midnight case
        // takes priority over the cooldown case.
        val shouldScheduleTomorrow = isControlGroup || isCountReached()
        // 冷却中：跳到冷却结束
        val shouldScheduleCooldown = !shouldScheduleTomorrow && isInCooldown()

        if (shouldScheduleTomorrow) {
            // Builds local midnight of the next day; at 22:30 the delay comes out as 90 minutes,
            // or 5,400,000 ms.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            val tomorrowMs = cal.timeInMillis - System.currentTimeMillis()
            ThreadHelper.removeCallbacks(pullUpRunnable)
            ThreadHelper.postDelayed(pullUpRunnable, tomorrowMs)
            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val minutes = tomorrowMs / 1000 / 60
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + minutes + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            // 输出具体时间点(当前时间 → 明天0点)
            val tag2 = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val currentTime = TimeUtils.millis2String(System.currentTimeMillis())
            val tomorrowTime = TimeUtils.millis2String(cal.timeInMillis)
            val timeMsg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + currentTime + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + tomorrowTime + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + minutes + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        } else if (shouldScheduleCooldown) {
            val lastTimestamp = getTimestamps()?.lastOrNull() ?: 0L
            val nextTime = lastTimestamp + loadIntervalMs()
            val delay = nextTime - System.currentTimeMillis()
            // If the cooldown has already ended, nothing is posted and no retry is armed by this
            // call.
            if (delay > 0) {
                ThreadHelper.removeCallbacks(pullUpRunnable)
                ThreadHelper.postDelayed(pullUpRunnable, delay)
            }

            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val lastTime = TimeUtils.millis2String(lastTimestamp)
            val nextTimeStr = TimeUtils.millis2String(nextTime)
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + lastTime + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                      loadIntervalMs() / 1000 + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                      nextTimeStr + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + delay / 1000 + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Drops every pending step this class posts; a doPullUp already posted by schedulePullUp uses
     * a new lambda and is not removed here.
     */
    fun cancelAll() {
        ThreadHelper.removeCallbacks(pullUpRunnable)
        ThreadHelper.removeCallbacks(startAnimatorAndPullUpRunnable)
        ThreadHelper.removeCallbacks(scheduleRunnable)
    }

    /**
     * Cancels only the animator step, leaving any midnight or cooldown retry and any pending
     * scheduleRunnable in place.
     */
    fun cancelAnimator() {
        ThreadHelper.removeCallbacks(startAnimatorAndPullUpRunnable)
    }

    fun isDifferentDay(): Boolean {
        val lastShiftedDay = WidgetCacheStore.getTimestamp8()
        // A missing or non-positive stored value counts as a new day, which makes the first
        // attempt ACTIVE.
        if (lastShiftedDay <= 0) {
            return true
        }
        val currentShiftedDay = System.currentTimeMillis()
        return !DateUtils2.isSameShiftedDay(lastShiftedDay, currentShiftedDay)
    }

    /**
     * Holds the eager single instance that the companion exposes through getInstance.
     */
    private object SingletonHolder {
        private val INSTANCE = AutoPullUpManager()
        fun getInstance() = INSTANCE
    }
}
