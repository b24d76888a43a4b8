/*
 * Inflates a layout that contains a ProgressBar and, when inflation finishes, animates it from 20
 * to 1000 out of 1000 with deceleration. The animation runs over the loading duration inherited
 * from the base class. stopLoading cancels the running animation.
 */
package com.syvetor.yyw.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

import com.syvetor.basis.widget.BaseGameLoadingProgressBar
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.reporting.R

/**
 * 阶梯进度条
 */
class StepAppStartProgressBar
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGameLoadingProgressBar(context, attrs, defStyleAttr) {

    // Attaching to this view makes the layout's children its own. This initializer runs before the
    // init block below, so findViewById can find progress_bar.
    private var rootView: View = LayoutInflater.from(context)
        .inflate(R.layout.hh_yyw_app_start_progress_bar, this, true)

    private var progressBar: ProgressBar? = null
    private var animator: Animator? = null

    init {
        progressBar = findViewById(R.id.progress_bar)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only after XML inflation, so an instance built in code
        // never starts the animation.
        startAnimation()
    }

    private fun startAnimation() {
        val duration = getLoadingDuration()
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + duration
        progressBar?.let { progressBar ->
            progressBar.max = 1000
            // With max 1000, each step is 0.1%. Starting at 20 shows 2% immediately.
            val animator = ValueAnimator.ofInt(20, 1000)
            animator.duration = duration
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // The integer animator often repeats a value across frames, and this check skips
                // those repeats.
                if (value != progressBar.progress) {
                    progressBar.progress = value
                    val tag = logTag
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + animation.animatedValue as Int
                }
            }
            this.animator = animator
            this.animator?.interpolator = DecelerateInterpolator()
            this.animator?.start()
        }
    }

    override fun stopLoading() {
        super.stopLoading()
        // Cancelling leaves the bar at its last value. The safe call makes this a no-op if the
        // ProgressBar was missing and no animator was created.
        this.animator?.cancel()

        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }
}
