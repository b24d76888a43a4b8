/*
 * Runs the same progress behaviour as RedPocketRewardLoadingView over a different layout with no
 * label. start animates the bar from 0 toward 1000 over twelve seconds, decelerating, and stops
 * updating below 990; stop cancels it.
 */
package com.syvetor.main.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.syvetor.main.R
import kotlin.jvm.JvmOverloads

class UninstallLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAdShowingView(context, attrs, defStyleAttr) {

    private var animator: Animator? = null
    private val durationMillis: Long = 12000
    private var rootView:View = LayoutInflater.from(context).inflate(R.layout.uninstall_loading_view, this, true)
    /**
     * findViewById returns null if the layout lacks progress_bar; start then does nothing, because
     * the whole animation sits inside progressBar?.let.
     */
    private var progressBar: ProgressBar? = findViewById(R.id.progress_bar)

    override fun start() {
        progressBar?.let {
            val maxProgress = 1000
            it.max = maxProgress
            animator = ValueAnimator.ofInt(0, maxProgress).apply {
                duration = durationMillis
                addUpdateListener { valueAnimator -> updateProgress(it, valueAnimator) }
                interpolator = DecelerateInterpolator()
            }
            animator?.start()
        }
    }

    override fun stop() {
        // Cancel does not jump to the end value, so the bar keeps the last value it showed.
        animator?.cancel()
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
            // The 990 cutoff keeps the bar from reaching its max of 1000, so it stops at 989 of
            // 1000 at most.
            if (progress < 990) {
                it.progress = progress
            }
        }
    }
}
