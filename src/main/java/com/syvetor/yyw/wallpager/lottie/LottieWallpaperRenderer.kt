/*
 * Renders a Lottie animation as a wallpaper layer. init picks a composition in order: a bundled
 * asset whose decrypted name begins with the remote-config URL's file name, then a synchronous
 * download from that URL, then a fallback asset outside audit mode. It then sizes the drawable and
 * builds a FrameAnimator from the composition's duration. Callers then drive it with seekTo, which
 * maps a time to drawable progress, and draw, which paints it with an optional vertical offset.
 */
package com.syvetor.yyw.wallpager.lottie

import android.graphics.Canvas
import android.text.TextUtils

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieCompositionFactory
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.UrlUtils
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.reporting.R
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.wallpager.FrameAnimator

class LottieWallpaperRenderer(
    val screenHeight: Int,
    val screenWidth: Int
) : WallpaperRenderer {
    /**
     * Assigned by init even when no composition loaded, so draw may paint an empty drawable.
     */
    private var drawable: LottieDrawable? = null

    /**
     * Created only when a composition loads; while null, seekTo does nothing and isReady returns
     * false.
     */
    private var controller: FrameAnimator? = null
    private var ready = false


    /**
     * Compares the URL's file name case-insensitively as a prefix of bundled asset names; the
     * first matching branch wins, and null tells init to download instead.
     */
    private fun loadComposition(url: String?): LottieComposition? {
        if (url == null) return null
        val normalizedUrl = UrlUtils.extractFileName(url)
        if (TextUtils.isEmpty(normalizedUrl)) return null
        return when {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).startsWith(normalizedUrl,
                ignoreCase = true) -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                LottieCompositionFactory.fromAssetSync(
                    AppContextHolder.getContext(),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    null
                ).value
            }

            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).startsWith(
                normalizedUrl,
                ignoreCase = true
            ) -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                // These flags are read by init after this returns, so they must be set before the
                // controller is built.
                bottomAligned = true
                repeatEnabled = false
                this.ready = true
                LottieCompositionFactory.fromAssetSync(
                    AppContextHolder.getContext(),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    null
                ).value
            }

            else -> null
        }
    }

    override fun isReady(): Boolean {
        return this.controller?.isFinished ?: false
    }

    /**
     * Ignored until init has produced both a drawable and a controller.
     */
    override fun seekTo(position: Long) {
        this.drawable ?: return
        val controller = this.controller ?: return
        val advanceFrame = controller.advanceFrame(position)
        this.drawable?.progress = advanceFrame
    }

    override fun isPlaying(): Boolean {
        return ready
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null || this.drawable == null) return
        // Save and restore keep the translation from affecting anything else drawn on this canvas.
        canvas.save()

        canvas.translate(0f, offsetY)
        drawable?.draw(canvas)
        canvas.restore()
    }

    override fun init() {

        val defaultDrawable = LottieDrawable()
        defaultDrawable.enableMergePathsForKitKatAndAbove(true)

        var composition: LottieComposition? = null

        //remote url
        val wallpaperSettingConfig =
            RemoteConfigManager.getInstance().wallpaperSettingConfig
        wallpaperSettingConfig?.params?.defaultUrl?.let { url ->
            if (url.isNotEmpty()) {
                //local file
                composition = loadComposition(url)
                //download file when null
                if (composition == null) {
                    // Blocks the calling thread until the download succeeds or fails; a failure
                    // yields a null value.
                    composition = LottieCompositionFactory.fromUrlSync(
                        AppContextHolder.getContext(), url, null
                    ).value
                }
            }
        }

        //default resource
        if (composition == null && !ComponentManager.getInstance().getAppProvider().isAuditMode()) {
            // Reached only when no other source produced a composition; in audit mode the drawable
            // stays empty.
            composition = LottieCompositionFactory.fromAssetSync(
                AppContextHolder.getContext(),
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                null
            ).value
        }

        composition?.let {
            defaultDrawable.setComposition(it)
            // Bounds come from dimension resources, not from screenWidth or screenHeight.
            defaultDrawable.setBounds(
                0, 0, DimenUtils.getDimension(
                    R.dimen.gz_dp_360
                ), DimenUtils.getDimension(R.dimen.gz_dp_720)
            )

            // 预创建动画控制器（传入Lottie总持续时间）
            controller = FrameAnimator(it.duration.toLong()).apply {
                this.isRepeat = repeatEnabled
            }
            if (bottomAligned) {
                // Moves the drawable so its bottom meets the screen bottom, e.g. screenHeight 2400
                // and bounds height 1440 give offsetY 960.
                offsetY = (screenHeight - defaultDrawable.bounds.height()).toFloat()
            }
        }
        drawable = defaultDrawable
    }

    override fun release() {
        // Only the composition is cleared; the drawable and controller references remain until a
        // later init replaces them.
        drawable?.clearComposition()
    }

    private var offsetY: Float = 0f
    private var bottomAligned: Boolean = false
    private var repeatEnabled: Boolean = true
}
