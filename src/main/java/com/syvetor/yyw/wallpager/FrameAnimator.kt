package com.syvetor.yyw.wallpager

/** Turns elapsed frame time into animation progress (0..1) or a value between [from] and [to]. */
class FrameAnimator @JvmOverloads constructor(
    private val durationMs: Long,
    private val from: Int = 0,
    private val to: Int = 0
) {
    var isRepeat = true
    var isFinished = false
        private set
    private var position = 0L

    fun advanceFrame(elapsedMs: Long): Float {
        if (durationMs <= 0) return 0f
        position += elapsedMs
        if (position >= durationMs) {
            if (isRepeat) {
                position %= durationMs
            } else {
                position = durationMs
                isFinished = true
            }
        }
        return position.toFloat() / durationMs
    }

    fun nextValue(elapsedMs: Long): Int = from + ((to - from) * advanceFrame(elapsedMs)).toInt()
}
