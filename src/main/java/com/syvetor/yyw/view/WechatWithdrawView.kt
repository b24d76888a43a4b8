/*
 * Draws a bitmap near the bottom-right of the screen: a static icon while interactive, or a second
 * image that slides left over one second after playSlideAnimation. The init block hands bitmap
 * decoding, position maths and hit-bounds setup to ThreadHelper, so until that work finishes
 * onDraw draws nothing and containsPoint finds an empty rectangle. Each animation frame writes
 * slideOffset and, when WallpaperController is not auto-refreshing, asks it to redraw the surface.
 * On the final frame it clears animating and runs the caller's end callback. Starting the
 * animation turns interactive off, which hides the icon and disables hit tests.
 */
package com.syvetor.yyw.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.reporting.R
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.wallpager.WallpaperController

/**
 * 将微信提现控件转换为View，支持按压交互（图片左滑动画）
 */
class WechatWithdrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val screenWidth: Int,
    val screenHeight: Int
) : View(context, attrs, defStyleAttr) {

    // 右下角布局参数
    private var iconSize = DimenUtils.getDimension(R.dimen.gz_dp_130).toFloat()
    /**
     * Integer pixels; computePositions uses it as the gap under the icon and as the inset of the
     * drawing x from the right edge, and updateBounds uses it as the hit area's width.
     */
    private var margin = DimenUtils.getDimension(R.dimen.gz_dp_60)

    /**
     * Drawing origin in pixels; stays 0 until computePositions runs on the worker thread.
     */
    private var top = 0f
    private var left = 0f

    // 按压交互状态
    private var interactive = false

    // 图片模式状态
    private var slideOffset = 0f
    private var slideDistance = 0f // 动画滑动距离，等于 largeSize - margin

    // 动画控制
    private var animating = false
    /**
     * Created on the first play and reused for later plays.
     */
    private var animator: ValueAnimator? = null
    /**
     * Kept so that the next play can remove the old listener first, so only the newest end
     * callback is attached.
     */
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null

    // 缓存的bitmap
    private var iconBitmap: Bitmap? = null
    private var imageBitmap: Bitmap? = null

    // 点击区域
    private var bounds = RectF()

    private var baseSize = iconSize
    /**
     * Read only by computePositions; if it resolves to 151 px and margin to 60 px, the image
     * slides 91 px left.
     */
    private var largeSize = DimenUtils.getDimension(R.dimen.gz_dp_151)

    private var baseTop = top
    private var baseLeft = left

    companion object {
        /**
         * Runs off the main thread; updateBounds must come after computePositions because it reads
         * top and left.
         */
        private fun initResources(view: WechatWithdrawView, context: Context){

            view.iconBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.hh_yyw_wechat_withdraw_icon)
            view.imageBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.hh_yyw_wechat_withdraw_img)

            view.computePositions()
            view.updateBounds()

        }

        /**
         * Maps progress 0..1 to slideOffset 0..-slideDistance, e.g. 0.5 with a 91 px distance
         * gives -45.5. Only exactly 1f ends the animation, and at 0f only the offset is set.
         */
        private fun onAnimationUpdate(view: WechatWithdrawView, function: (() -> Unit)?, it: ValueAnimator?) {
            val value = it?.animatedValue
            if (value is Float) {
                val progress = value
                view.slideOffset = -view.slideDistance * progress

                if (progress > 0f && progress < 1f) {
                    if (!WallpaperController.getInstance().isNeedAutoRefresh()) {
                        WallpaperController.getInstance().requestSurfaceRedraw()
                    }
                } else if (progress == 1f) {
                    // 动画结束
                    view.animating = false
                    if (!WallpaperController.getInstance().isNeedAutoRefresh()) {
                        WallpaperController.getInstance().requestSurfaceRedraw()
                    }
                    function?.invoke()
                }
            }
        }
    }
    init {
        // 解密结果未被使用
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        // The view can be used before this finishes, so every bitmap access is null-checked.
        ThreadHelper.execute {
            initResources(this, context)
        }

    }


    private fun computePositions(){
        // 位于屏幕右下角：距右边 margin，距底部 iconSize + margin
        val sh = screenHeight
        val sw = screenWidth
        // Example: screen height 2000, iconSize 130 and margin 60 give top 1810.
        top = sh - iconSize - margin
        left = (sw - margin).toFloat()

        // 滑动距离为大图尺寸减去 margin
        slideDistance = (largeSize - margin).toFloat()
    }

    private fun updateBounds(){
        // The hit area is margin wide and iconSize tall, starting at the icon's drawing origin.
        bounds.set(left, top, left + margin, top + iconSize)
    }

    /**
     * 设置是否可交互（按压状态）
     */
    fun setInteractive(enable: Boolean) {
        this.interactive = enable
    }

    /**
     * 取消动画
     */
    fun cancelAnimation() {
        // ValueAnimator.cancel does not move the value to 1, so the end callback is not called
        // after a cancel.
        animator?.cancel()
        animating = false
    }

    /**
     * 启动图片左滑动画
     */
    fun playSlideAnimation(endCallback: (() -> Unit)?) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
            }
        }
        animator?.let {
            // Passing null on the first play is harmless; this drops the previous play's listener.
            it.removeUpdateListener(updateListener)
            updateListener = ValueAnimator.AnimatorUpdateListener {
                onAnimationUpdate(this, endCallback, it)
            }
            it.addUpdateListener(updateListener)

        }
        // Resetting first stops a frame from showing the previous offset; turning interactive off
        // makes onDraw pick the sliding image.
        slideOffset = 0f
        interactive = false
        animating = true
        animator?.start()
    }

    /**
     * 判断触摸点是否在控件区域内
     */
    fun containsPoint(x: Float, y: Float): Boolean {
        // Returns false whenever the view is not interactive, whatever the coordinates.
        if (!interactive) return false
        return bounds.contains(x, y)
    }


    private var lastDrawTime = 0L
    private var elapsedTime = 0L

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        // Milliseconds since the previous onDraw, or 0 on the first frame.
        elapsedTime = if (lastDrawTime != 0L) System.currentTimeMillis() - lastDrawTime else 0L

        // Interactive wins over animating; when neither is set, nothing is drawn.
        if (interactive) {
            iconBitmap?.let {
                canvas.drawBitmap(it, left, top, null)
            }
        } else if (animating) {
            imageBitmap?.let {
                canvas.drawBitmap(it, left + slideOffset, top, null)
            }
        }
        lastDrawTime = System.currentTimeMillis()
    }

}
