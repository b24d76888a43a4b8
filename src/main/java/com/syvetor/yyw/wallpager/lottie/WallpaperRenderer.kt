/*
 * Lifecycle a wallpaper renderer exposes: setup, time-driven seeking, drawing and release.
 */
package com.syvetor.yyw.wallpager.lottie

import android.graphics.Canvas

interface WallpaperRenderer {

    fun isReady(): Boolean

    fun seekTo(position: Long)

    fun isPlaying(): Boolean

    fun draw(canvas: Canvas?)

    fun init()

    fun release()

}
