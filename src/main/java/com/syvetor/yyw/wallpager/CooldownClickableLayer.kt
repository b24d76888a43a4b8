/*
 * Wraps an optional ClickableLayer and suppresses its drawing and hit testing while the layer is
 * disabled or a post-click cooldown is running. A click forwards to the delegate, records the
 * current time as the cooldown start, and posts hideRunnable to end the cooldown after the
 * remote-config interval. startCountdown resumes a cooldown from a stored start time. Each change
 * to countingDown is followed by a surface redraw request so draw reflects the new state. Other
 * calls go to the delegate and return false when it is null.
 */
package com.syvetor.yyw.wallpager

import android.graphics.Canvas
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.view.ClickableLayer
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.manger.AutoPullUpManager

/**
 * 包装 delegate 以控制可见性。
 * - 上拉唤醒关闭时隐藏按钮
 * - 点击后倒计时中隐藏按钮
 */
class CooldownClickableLayer(private val delegate: ClickableLayer?) : ClickableLayer {

    /**
     * Set only by attachToCurrentActivity; when false, draw paints nothing and hitTest rejects
     * every point.
     */
    private var enabled: Boolean = true
    private var countingDown: Boolean = false
    /**
     * The value -1 means not yet loaded: getStartTime fills it lazily from the cache store, and
     * markStartTime overwrites it on each click.
     */
    private var startTime: Long = -1
    private var cachedDelayMillis: Long = 0

    /**
     * Ends the cooldown and requests a redraw so the delegate is painted again.
     */
    val hideRunnable: Runnable = Runnable {
        countingDown = false
        WallpaperController.getInstance().requestSurfaceRedraw()
    }

    private fun getStartTime(): Long {
        if (startTime < 0) {
            startTime = WidgetCacheStore.getTimestamp5()
        }
        return startTime
    }

    private fun scheduleHide(delay: Long) {
        // Removing before posting keeps at most one pending hide, so a repeated click restarts the
        // timer instead of being cut short by an older post.
        ThreadHelper.removeCallbacks(hideRunnable)
        ThreadHelper.postDelayed(hideRunnable, delay)
    }

    private fun getDelayMillis(): Long {
        val seconds = RemoteConfigManager.getInstance().getWallpaperRedpackShowInterval()
        // A non-positive config value keeps the last cached delay, which stays 0 until a positive
        // value arrives; for example, 30 seconds gives 30000 ms.
        if (seconds > 0) {
            cachedDelayMillis = seconds * 1000
        }
        return cachedDelayMillis
    }

    private fun markStartTime() {
        startTime = System.currentTimeMillis()
        WidgetCacheStore.setTimestamp3(getStartTime())
    }

    /**
     * Forwards without checking enabled or countingDown, since hiding is done in draw and hitTest
     * instead.
     */
    override fun isVisible(): Boolean {
        return delegate?.isVisible() ?: false
    }

    fun startCountdown() {
        if (AbTestManager.getInstance().isCountdownEnabled() && getDelayMillis() > 0) {
            // Example: with a 30000 ms delay and a diff of 12000, 18000 ms remain, so the hide is
            // posted after 18100 ms, just past the deadline.
            val diff = System.currentTimeMillis() - getStartTime()
            // A start time of 0 or less counts as no earlier click, so no cooldown resumes.
            if (getStartTime() > 0 && diff < getDelayMillis()) {
                com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val remain = getDelayMillis() - diff
                val seconds = remain / 1000
                val text = com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + seconds + com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                countingDown = true
                scheduleHide(getDelayMillis() - diff + 100)
            } else {
                countingDown = false
            }
            WallpaperController.getInstance().requestSurfaceRedraw()
        }
    }

    override fun attachToCurrentActivity() {
        delegate?.attachToCurrentActivity()
        // Only state 1 enables the layer; any other state keeps it hidden until the next attach.
        if (AutoPullUpManager.getState() == 1) {
            enabled = true
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            enabled = false
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
    }

    override fun post(runnable: Runnable) {
        delegate?.post(runnable)
    }

    override fun requestState(callback: Callback<Boolean>) {
        delegate?.requestState(callback)
    }

    override fun draw(canvas: Canvas) {
        if (!enabled) return
        if (countingDown) {
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return
        }
        delegate?.draw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        delegate?.onSizeChanged(width, height)
    }

    override fun isClickable(): Boolean {
        return delegate?.isClickable() ?: false
    }

    override fun isAttached(): Boolean {
        return delegate?.isAttached() ?: false
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        // Rejecting touches while hidden stops clicks on a button that is not painted.
        if (!enabled) return false
        if (countingDown) return false
        return delegate?.hitTest(x, y) ?: false
    }

    override fun onClick() {
        delegate?.onClick()
        // Without a positive delay, the click starts no cooldown and the button stays shown.
        if (getDelayMillis() > 0) {
            markStartTime()
            countingDown = true
            WallpaperController.getInstance().requestSurfaceRedraw()
            scheduleHide(getDelayMillis() + 100)
        } else {
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            com.syvetor.vipgift.StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
    }
}
