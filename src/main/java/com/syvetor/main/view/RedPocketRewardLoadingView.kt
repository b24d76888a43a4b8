/*
 * Shows a layout with a progress bar and an HTML-formatted label. When start is called, it fills
 * the bar over twelve seconds with a decelerating animation that halts just short of full. The
 * label text is decoded once at construction and rendered through Html.fromHtml. stop cancels the
 * running animator, and the view does not start or stop itself on attach or detach.
 */
package com.syvetor.main.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.syvetor.main.R
import com.syvetor.vipgift.StringDecryptor
import kotlin.jvm.JvmOverloads

class RedPocketRewardLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAdShowingView(context, attrs, defStyleAttr) {

    private var animator: Animator? = null
    private val durationMillis: Long = 12000
    /**
     * With attachToRoot true, inflate adds the layout as a child of this view and returns this
     * view itself, so the findViewById calls below search the inflated children.
     */
    private val rootView:View = LayoutInflater.from(context).inflate(R.layout.red_pocket_reward_loading_view, this, true)
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    private val textView: TextView = rootView.findViewById(R.id.text1_tv)

    init {
        var text = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        text = String.format(text, null)
        textView.text = Html.fromHtml(text)
    }

    override fun start() {
        progressBar?.let {
            val maxProgress = 1000
            it.max = maxProgress
            animator = ValueAnimator.ofInt(0, maxProgress).apply {
                // With DecelerateInterpolator most of the bar fills early: halfway through the
                // 12000 ms the value is about 750 of 1000, since 1 − (1 − 0.5)² = 0.75.
                duration = durationMillis
                addUpdateListener { valueAnimator -> updateProgress(it, valueAnimator) }
                interpolator = DecelerateInterpolator()
            }
            animator?.start()
        }
    }

    override fun stop() {
        // Cancelling leaves the bar at its current value; calling stop before start does nothing
        // because animator is still null.
        animator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    companion object {
        private fun updateProgress(
            it: ProgressBar,
            valueAnimator: ValueAnimator
        ) {
            val progress = valueAnimator.animatedValue as Int
            // Updates stop once the value reaches 990, so the bar never shows full; a final frame
            // of 1000 leaves the bar at whatever value below 990 the previous frame set.
            if (progress < 990) {
                it.progress = progress
            }
        }
    }
}
