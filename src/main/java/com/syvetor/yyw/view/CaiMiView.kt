/*
 * Draws a looping Lottie animation near the right edge of the screen, just below its vertical
 * centre, with a badge drawable and a text string layered on it. It also reports whether a point
 * falls inside that area. Construction loads the composition synchronously from assets, builds a
 * FrameAnimator from the composition's duration, and computes fixed bounds from the screen size
 * passed in. Each onDraw measures the time since the previous draw and feeds it to the
 * FrameAnimator to get the drawable's progress. It then paints the animation, badge and text
 * inside save/restore.
 */
package com.syvetor.yyw.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.SizeUtils
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.reporting.R
import com.syvetor.yyw.wallpager.FrameAnimator

/**
 * 绘制 Lottie 动画与红包数字的 View
 */
class CaiMiView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val screenWidth: Int,
    val screenHeight: Int
) : View(context, attrs, defStyleAttr) {

    // These sizes live in the companion, so all instances share them. They set both the Lottie
    // drawable's bounds and the hit-test rectangle.
    companion object {
        private var drawableWidth = DimenUtils.getDimension(R.dimen.gz_dp_100)
        private var drawableHeight = DimenUtils.getDimension(R.dimen.gz_dp_80)
    }

    private var redPocketDrawable: Drawable? = null

    // 动画 Drawable
    private var lottieDrawable: LottieDrawable? = null

    // 红包文字
    var text: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    // The paint is created lazily on the first onDraw. Its CENTER alignment makes textX the
    // horizontal middle of the string.
    private val redPocketTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(12f).toFloat()
            color = Color.parseColor(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    // 上一次绘制的时间
    private var lastFrameTime: Long = 0
    // elapsedTime holds the time between two consecutive draws, not the total running time.
    private var elapsedTime: Long = 0
    private var animationTimer: FrameAnimator? = null

    // 绑定的区域
    private var bounds = RectF()

    // 红包数字背景大小
    private var numberSize: Int = DimenUtils.getDimension(R.dimen.gz_dp_17)
    // Both offsets are measured from the top-left of the animation area, because onDraw translates
    // to bounds first and then by these.
    private var numberOffsetX: Float = DimenUtils.getDimension(R.dimen.gz_dp_70).toFloat()
    private var numberOffsetY: Float = DimenUtils.getDimension(R.dimen.gz_dp_50).toFloat()
    private var textX = 0f
    private var textY = 0f

    init {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        initDrawables()
        updateBounds()
    }

    private fun initDrawables() {
        lottieDrawable = LottieDrawable().apply {
            enableMergePathsForKitKatAndAbove(true)
            // fromAssetSync parses on the calling thread, and here that thread is the one
            // constructing the view.
            val composition = LottieCompositionFactory.fromAssetSync(
                context,
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            )
            setComposition(composition.value)
            repeatCount = LottieDrawable.INFINITE
            setBounds(0, 0, drawableWidth, drawableHeight)
        }
        // animationTimer is created only when the drawable holds a composition. If it stays null,
        // onDraw skips all drawing.
        animationTimer = lottieDrawable!!.composition?.let { FrameAnimator(it.duration.toLong()) }

        redPocketDrawable = AppCompatResources.getDrawable(context, R.drawable.hh_yyw_bg_caimi_redpack_num)
        redPocketDrawable?.setBounds(0, 0, numberSize, numberSize)

        // textX is the badge's centre, e.g. 17dp / 2. textY is the baseline, set 4.5dp above the
        // badge's bottom edge.
        textX = (numberSize / 2).toFloat()
        textY = numberSize - DimenUtils.getDimension(R.dimen.gz_dp_4_5).toFloat()
    }

    private fun updateBounds() {
        // The area's right edge sits 8dp from the screen's right edge. For screenHeight 2000,
        // drawableHeight 240 and 5dp = 15, y = 1000 + 120 + 15 = 1135, so the top lies below the
        // centre line.
        val x = screenWidth - drawableWidth - DimenUtils.getDimension(R.dimen.gz_dp_8)
        val y = screenHeight / 2 + drawableHeight / 2 + DimenUtils.getDimension(R.dimen.gz_dp_5)
        bounds.set(x.toFloat(), y.toFloat(), (x + drawableWidth).toFloat(), (y + drawableHeight).toFloat())
    }

    // Callers must pass x and y in the same coordinate space as screenWidth and screenHeight,
    // since bounds were built from them.
    fun containsPoint(x: Float, y: Float): Boolean {
        return bounds.contains(x, y)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // On the first draw lastFrameTime is 0, so elapsed is forced to 0 rather than the full
        // epoch time.
        elapsedTime = if (lastFrameTime == 0L) 0 else System.currentTimeMillis() - lastFrameTime
        if (lottieDrawable != null && animationTimer != null) {
            val animationTime = animationTimer!!.advanceFrame(elapsedTime)
            lottieDrawable?.progress = animationTime
            // restore undoes both translations, so later drawing on this canvas starts from the
            // original origin.
            canvas.save()
            // 移动到动画区域
            canvas.translate(bounds.left, bounds.top)
            lottieDrawable?.draw(canvas)
            // 移动到红包数字位置
            canvas.translate(numberOffsetX, numberOffsetY)
            redPocketDrawable?.draw(canvas)
            // 绘制红包内的文字
            canvas.drawText(text, textX, textY, redPocketTextPaint)
            canvas.restore()
        }
        // The timestamp is taken even when nothing was drawn, so the next delta never spans more
        // than one frame.
        lastFrameTime = System.currentTimeMillis()
    }

    fun reset() {

    }
}
