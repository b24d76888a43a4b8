package com.syvetor.yyw.wallpager.lottie

import android.graphics.Canvas
import android.text.TextUtils

import com.airbnb.lottie.Li11LiilLliL
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.ilIiiLL1L1L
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
    private var drawable: LottieDrawable? = null

    private var controller: FrameAnimator? = null
    private var ready = false


    private fun loadComposition(url: String?): Li11LiilLliL? {
        if (url == null) return null
        val normalizedUrl = UrlUtils.extractFileName(url)
        if (TextUtils.isEmpty(normalizedUrl)) return null
        return when {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).startsWith(normalizedUrl,
                ignoreCase = true) -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                ilIiiLL1L1L.illilL(
                    AppContextHolder.getContext(),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    null
                ).li1Iiiil()
            }

            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).startsWith(
                normalizedUrl,
                ignoreCase = true
            ) -> {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                bottomAligned = true
                repeatEnabled = false
                this.ready = true
                ilIiiLL1L1L.illilL(
                    AppContextHolder.getContext(),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    null
                ).li1Iiiil()
            }

            else -> null
        }
    }

    override fun isReady(): Boolean {
        return this.controller?.isFinished ?: false
    }

    override fun seekTo(position: Long) {
        this.drawable ?: return
        val controller = this.controller ?: return
        val advanceFrame = controller.advanceFrame(position)
        this.drawable?.I1I1I(advanceFrame.toFloat())
    }

    override fun isPlaying(): Boolean {
        return ready
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null || this.drawable == null) return
        canvas.save()

        canvas.translate(0f, offsetY)
        drawable?.draw(canvas)
        canvas.restore()
    }

    override fun init() {

        val defaultDrawable = LottieDrawable()
        defaultDrawable.LlL1Il1(true)

        var composition: Li11LiilLliL? = null

        //remote url
        val wallpaperSettingConfig =
            RemoteConfigManager.getInstance().wallpaperSettingConfig
        wallpaperSettingConfig?.params?.defaultUrl?.let { url ->
            if (url.isNotEmpty()) {
                //local file
                composition = loadComposition(url)
                //download file when null
                if (composition == null) {
                    composition = ilIiiLL1L1L.I1iilIi1(
                        AppContextHolder.getContext(), url, null
                    ).li1Iiiil()
                }
            }
        }

        //default resource
        if (composition == null && !ComponentManager.getInstance().getAppProvider().isAuditMode()) {
            composition = ilIiiLL1L1L.illilL(
                AppContextHolder.getContext(),
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                null
            ).li1Iiiil()
        }

        composition?.let {
            defaultDrawable.i1LL1iiLI1iL(it)
            defaultDrawable.setBounds(
                0, 0, DimenUtils.getDimension(
                    R.dimen.gz_dp_360
                ), DimenUtils.getDimension(R.dimen.gz_dp_720)
            )

            // 预创建动画控制器（传入Lottie总持续时间）
            controller = FrameAnimator(defaultDrawable.ILili1LL1L().IiIi1L1Il1().toLong()).apply {
                this.isRepeat = repeatEnabled
            }
            if (bottomAligned) {
                offsetY = (screenHeight - defaultDrawable.bounds.height()).toFloat()
            }
        }
        drawable = defaultDrawable
    }

    override fun release() {
        drawable?.IiiI1()
    }

    private var offsetY: Float = 0f
    private var bottomAligned: Boolean = false
    private var repeatEnabled: Boolean = true
}
