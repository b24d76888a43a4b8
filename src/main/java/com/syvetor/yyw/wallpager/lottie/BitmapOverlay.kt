/*
 * Draws one bitmap onto a Canvas as a wallpaper layer, scaled to the screen width and anchored
 * bottom-centre. init picks the source: with a configured image URL it first checks the URL's MD5
 * against a decoded value to reuse a bundled drawable, otherwise it fetches the URL through Glide
 * asynchronously; with no URL, only non-release builds use the bundled drawable. applyBitmap
 * stores the image and the offsets that draw reads, and isReady turns true once one is stored. The
 * loading flag keeps overlapping init calls from starting a second load until the current one
 * ends.
 */
package com.syvetor.yyw.wallpager.lottie

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.Md5Utils
import com.syvetor.reporting.R
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.vipgift.StringDecryptor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Bitmap 类型的"叠加渲染器"：
 * 复用 WallpaperRenderer 接口，把贴图作为一个渲染层绘制到 Canvas 上。
 *
 * 加载顺序：
 * 1. 配置了 URL 时先尝试匹配本地资源，否则用 Glide 加载，失败不兜底
 * 2. URL 为空时，按应用开关决定是否使用本地资源
 */
class BitmapOverlay(val screenHeight: Int, val screenWidth: Int) : WallpaperRenderer {

    /**
     * Null until a source succeeds; draw skips drawing and isReady returns false while it is null.
     */
    private var bitmap: Bitmap? = null

    /**
     * Top-left drawing position, computed by applyBitmap together with the bitmap.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * True while a Glide request started by init is outstanding; both Glide callbacks reset it.
     */
    private var fallbackUsed = false

    /**
     * Set at the start of init and cleared on every finishing path, including inside the async
     * Glide callbacks.
     */
    private val loading = AtomicBoolean(false)

    /**
     * Checked before a loaded image is applied; while set, loaded results are dropped.
     */
    private val detached = AtomicBoolean(false)

    /**
     * Returns at once if an image is already present, so calling init repeatedly is cheap after
     * the first success.
     */
    override fun init() {
        if (bitmap != null) return
        // A load is still in flight, possibly an async Glide request, so this call starts nothing.
        if (loading.get()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return
        }
        loading.set(true)

        val config = RemoteConfigManager.getInstance().wallpaperSettingConfig
        val imageUrl = config?.params?.imageUrl

        if (!imageUrl.isNullOrEmpty()) {
            // Synchronous path: non-null only when the URL matches the bundled drawable.
            val result = loadBitmap(imageUrl)
            if (result != null) {
                applyBitmap(result)
                loading.set(false)
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + imageUrl
            } else if (!fallbackUsed) {
                fallbackUsed = true
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                // Uses the application context so the request is not tied to an activity
                // lifecycle; on failure no other source is tried.
                Glide.with(AppContextHolder.getApplication())
                    .asBitmap()
                    .load(imageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            fallbackUsed = false
                            // The request may finish later, so the detached state is rechecked
                            // here rather than when it started.
                            if (!detached.get()) {
                                applyBitmap(scaleToScreenWidth(resource))
                                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            }

                            // Cleared even when the result was dropped, so a later init can retry.
                            loading.set(false)
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + (bitmap == null)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                            // Both flags are cleared, so the next init call starts a fresh Glide
                            // request.
                            fallbackUsed = false
                            loading.set(false)
                        }

                        // Nothing holds the delivered Bitmap inside the target, so there is
                        // nothing to drop here.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // no-op
                        }
                    })
            } else {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            }
        } else {
            // With no URL configured, release builds leave the overlay empty and isReady stays
            // false.
            if (!ComponentManager.Companion.getInstance().getAppProvider()
                    .isRelease()
            ) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                if (bitmap == null && !detached.get()) {
                    applyBitmap(
                        scaleToScreenWidth(
                            BitmapFactory.decodeResource(AppContextHolder.getApplication().resources, R.drawable.live1_6604_lottie_img_3)
                        )
                    )
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                }
            }
            // Cleared on both build types, since this branch never starts async work.
            loading.set(false)
        }
    }

    private fun loadBitmap(url: String?): Bitmap? {
        if (url == null) return null
        // An empty hash makes the method return null, so the caller falls through to Glide.
        val encryptedUrl = Md5Utils.md5(url)
        if (TextUtils.isEmpty(encryptedUrl)) return null
        // Case-insensitive comparison, so hex digest casing does not matter.
        val result = if (StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).equals(encryptedUrl, ignoreCase = true)) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val decoded = BitmapFactory.decodeResource(AppContextHolder.getApplication().resources, R.drawable.live1_6604_lottie_img_3)
            scaleToScreenWidth(decoded)
        } else {
            null
        }
        return result
    }

    /** 按屏幕宽度等比缩放 Bitmap */
    private fun scaleToScreenWidth(source: Bitmap): Bitmap {
        val srcW = source.width
        val srcH = source.height
        // Keeps the aspect ratio: a 540x300 source on a 1080-wide screen gives targetH = (1080 *
        // 0.5556).toInt() = 600.
        val targetH = (screenWidth * (srcH.toFloat() / srcW)).toInt()
        // extractThumbnail scales and centre-crops to exactly screenWidth x targetH.
        return ThumbnailUtils.extractThumbnail(source, screenWidth, targetH)
    }

    /** 写入 bitmap 字段，并计算底部居中的偏移 */
    private fun applyBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            // Places the bottom edge on the screen bottom: screenHeight 2400 and height 600 give
            // offsetY 1800.
            offsetY = (screenHeight - it.height).toFloat()
            // Centres horizontally; a width equal to screenWidth gives 0.
            offsetX = (screenWidth - it.width) / 2f
            this.bitmap = it
        }
    }

    /**
     * Draws nothing until a bitmap is set; a null canvas is ignored.
     */
    override fun draw(canvas: Canvas?) {
        canvas?.let {
            bitmap?.let { bmp ->
                it.drawBitmap(bmp, offsetX, offsetY, null)
            }
        }
    }

    /**
     * A static image has no animation, so it never reports playing.
     */
    override fun isPlaying(): Boolean = false

    override fun isReady(): Boolean = bitmap != null

    /**
     * A single static image has no frames to seek.
     */
    override fun seekTo(frame: Long) {
        // no-op
    }

    override fun release() {
        // no-op
    }
}
