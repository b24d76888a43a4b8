package com.syvetor.yyw.wallpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.componentprovider.view.ClickableLayer
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.reporting.R
import com.syvetor.yyw.activity.RedPocketReceivedActivity
import com.syvetor.yyw.clicklimit.ClickLimitManager
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.stats.LaunchReporter
import com.syvetor.yyw.utils.LaunchFlowHelper

class RedPocketWindow1(val context: Context) : ClickableLayer {

    companion object {
        private var backgroundBitmap: Bitmap? = null
        private var fingerBitmap: Bitmap? = null
        private var redPocketBitmap: Bitmap? = null
        private var tomorrowBitmap: Bitmap? = null
        private var blankBitmap: Bitmap? = null

        /** 红包底框宽度 */
        private var pocketWidth = DimenUtils.getDimension(R.dimen.gz_dp_312)

        /** 红包底框高度 */
        private var pocketHeight = DimenUtils.getDimension(R.dimen.gz_dp_116)

        /** 手指图标尺寸 */
        private var fingerSize = DimenUtils.getDimension(R.dimen.gz_dp_56)

        private fun loadBitmaps(window: RedPocketWindow1) {
            RemoteConfigManager.getInstance().checkVivoPullUpAvailable(object :
                Callback<Boolean> {
                override fun onResult(result: Boolean?) {
                    if (result == true) {
                        redPocketBitmap = BitmapFactory.decodeResource(
                            window.context.resources,
                            R.drawable.hh_yyw_wallpaper_red_pocket
                        )
                        blankBitmap = BitmapFactory.decodeResource(
                            window.context.resources,
                            R.drawable.hh_yyw_blank_wallpaper_red_pocket
                        )
                        tomorrowBitmap = BitmapFactory.decodeResource(
                            window.context.resources,
                            R.drawable.hh_yyw_tomorrow_wallpaper_red_pocket
                        )
                        window.attachToCurrentActivity()
                        window.updateHitRect()
                        if (window.fingerEnabled) {
                            fingerBitmap = BitmapFactory.decodeResource(
                                window.context.resources, R.drawable.hh_yyw_finger
                            )
                        }
                    } else {
                        window.updateHitRect()
                        val url = RemoteConfigManager.getInstance().redpackImg
                        if (url.isNullOrEmpty()) {
                            var log = StringDecryptor.decrypt(byteArrayOf(-15, -50, -12, 20, -69, -65, -40, 126, -100), byteArrayOf(-106, -68, -101, 109, -40, -51, -69, 17))
                            var msg =
                                StringDecryptor.decrypt(byteArrayOf(-105, 16, 118, -47, -121, -25), byteArrayOf(27, 123, 17, -65, -29, -110, 20, 12)) + url
                            backgroundBitmap = BitmapFactory.decodeResource(
                                window.context.resources,
                                R.drawable.hh_yyw_wallpaper_red_pocket
                            )
                            if (window.fingerEnabled) {
                                fingerBitmap = BitmapFactory.decodeResource(
                                    window.context.resources, R.drawable.hh_yyw_finger
                                )
                            }
                        } else {
                            var log = StringDecryptor.decrypt(byteArrayOf(32, 68, 16, 0, 5, -11, -8, -35, -48), byteArrayOf(99, 72, 81, 106, 22, -17, -51, -124))
                            var msg = StringDecryptor.decrypt(byteArrayOf(102, -112, 61, 26, -64, -124), byteArrayOf(9, -60, 67, 118, -87, -26, -33, -102)) + url
                            Glide.with(AppContextHolder.getContext())
                                .asBitmap()
                                .load(url)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?,
                                    ) {
                                        var log = StringDecryptor.decrypt(byteArrayOf(10, -89, 46, 28, 9, -90, -100, -37, -10), byteArrayOf(80, -59, 65, 106, 6, -96, -45, -73))
                                        var msg = StringDecryptor.decrypt(byteArrayOf(-71, -80, 25, -55, 77, -45), byteArrayOf(-51, 110, 84, 5, -92, -60, -2, 71)) + "true"

                                        backgroundBitmap = resource
                                        if (window.fingerEnabled) {
                                            fingerBitmap = BitmapFactory.decodeResource(
                                                window.context.resources,
                                                R.drawable.hh_yyw_finger
                                            )
                                        }
                                        window.resultCallback?.onResult(true)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        var log = StringDecryptor.decrypt(byteArrayOf(37, -108, 102, 90, -57, -43, -66, 99, -54), byteArrayOf(73, -7, 3, 56, -90, -70, -45, 16))
                                        var msg = StringDecryptor.decrypt(byteArrayOf(-10, -22, -97, 99, -127, 38), byteArrayOf(104, -122, -44, 11, -32, 9, -67, 38))
                                        backgroundBitmap = BitmapFactory.decodeResource(
                                            window.context.resources,
                                            R.drawable.hh_yyw_wallpaper_red_pocket
                                        )
                                        if (window.fingerEnabled) {
                                            fingerBitmap = BitmapFactory.decodeResource(
                                                window.context.resources,
                                                R.drawable.hh_yyw_finger
                                            )
                                        }
                                        window.resultCallback?.onResult(false)
                                    }
                                })
                        }

                    }
                }
            })
        }

        private fun openReceivedActivity() {
            LaunchFlowHelper.launchWithPath(RedPocketReceivedActivity.getRoutePath())
        }
    }

    // ======================= 基础渲染与状态 =======================
    private var initialized = false
    private var actionPending = false
    private var resultCallback: Callback<Boolean>? = null
    private var readyAction: Runnable? = null
    private var lastFrameTime = 0L
    private var frameDelta: Long = 0
    private var bottomMargin = DimenUtils.getDimension(R.dimen.gz_dp_120)

    // ======================= 红包区域 =======================
    private val pocketRect = Rect()
    private val fingerRect = Rect()
    private val hitRect = RectF()

    // ======================= 手指动画 =======================
    private val animator = FrameAnimator(500, 0, DimenUtils.getDimension(R.dimen.gz_dp_20))
    private var fingerDelta = 0
    private var fingerBaseX = 0
    private var fingerLeft = 0
    private var fingerBaseY = 0
    private var fingerTop = 0
    private var fingerEnabled = true

    // ======================= 状态切换 =======================
    private val RED_POCKET = 1
    private val TEXT = 2
    private val FINGER = 3
    private var state = RED_POCKET

    // ======================= 多时间文本 =======================
    private val smallTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(22f).toFloat()
            color = Color.parseColor(StringDecryptor.decrypt(byteArrayOf(67, -17, 74, -125, 17, 101, 17), byteArrayOf(66, -57, 44, -44, 62, 10, 38, 106)))
            textAlign = Paint.Align.LEFT
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    private val largeTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(25f).toFloat()
            color = Color.parseColor(StringDecryptor.decrypt(byteArrayOf(102, 11, 0, -72, -29, -8, 2), byteArrayOf(34, 83, 43, -96, -119, -71, 67, 37)))
            textAlign = Paint.Align.LEFT
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    private var textX = 0f
    private var textY = 0f
    private var amountX = 0f
    private var amountY = 0f
    private var amountText = ""

    override fun isVisible(): Boolean {
        return backgroundBitmap != null
    }

    override fun attachToCurrentActivity() {
        RemoteConfigManager.getInstance()
            .checkVivoPullUpAvailable(object : Callback<Boolean> {
                override fun onResult(result: Boolean?) {
                    if (result == true) {
                        if (ClickLimitManager.instance.isDailyClickLocked()) {
                            //判断点击次数否达到限制
                            state = FINGER
                            backgroundBitmap = tomorrowBitmap
                        } else if (ClickLimitManager.instance.isTimeClickLocked()) {
                            state = TEXT
                            amountText =
                                ClickLimitManager.instance.getTimeClickUnlockTime().toString()
                            backgroundBitmap = blankBitmap
                        } else {
                            state = RED_POCKET
                            backgroundBitmap = redPocketBitmap
                        }
                    }
                }
            })

    }

    override fun post(action: Runnable?) {
        readyAction = action
    }

    override fun requestState(callback: Callback<Boolean>?) {
        resultCallback = callback
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        frameDelta = if (lastFrameTime == 0L) 0 else System.currentTimeMillis() - lastFrameTime

        val background = backgroundBitmap
        if (background != null) {
            if (!initialized) {
                readyAction?.let { actionPending = true }
                readyAction?.run()
                initialized = true
            }
            canvas.drawBitmap(background, null, pocketRect, null)

            if (state == TEXT) {

                canvas.drawText(
                    StringDecryptor.decrypt(byteArrayOf(19, 55, -13, 12, -4, 17, -127, 121), byteArrayOf(123, 91, -109, 106, -105, 111, -30, 17)),
                    textX,
                    textY,
                    smallTextPaint
                )
                canvas.drawText(amountText, amountX, amountY, largeTextPaint)
            }

            // ==================== 绘制手指 ====================
            if (fingerEnabled && state == RED_POCKET) {
                fingerBitmap?.let { finger ->
                    fingerDelta = animator.nextValue(frameDelta)
                    fingerLeft = fingerBaseX + fingerDelta
                    fingerTop = fingerBaseY + fingerDelta
                    fingerRect.set(
                        fingerLeft, fingerTop, fingerLeft + fingerSize, fingerTop + fingerSize
                    )
                    canvas.drawBitmap(finger, null, fingerRect, null)
                }
            }
        }

        lastFrameTime = System.currentTimeMillis()
    }

    override fun isClickable(): Boolean {
        return initialized
    }

    override fun isAttached(): Boolean {
        return actionPending
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        return hitRect.contains(x, y)
    }

    override fun onClick() {
        //统计触发层
        if (SplashConfig.getInstance().isLaunchEnabled) {
            LaunchReporter.resolvePullSource(true)
            ThreadHelper.runOnUiThread {
                openReceivedActivity()
            }
        } else {
            LaunchReporter.resolvePullSource(false)
            LaunchFlowHelper.launchWithPath(RedPocketReceivedActivity.getRoutePath())
        }

    }

    override fun onSizeChanged(width: Int, height: Int) {
        val left = (width - pocketWidth) / 2
        val bottom = height - bottomMargin
        val top = bottom - pocketHeight
        val right = left + pocketWidth
        pocketRect.set(left, top, right, bottom)

        // 定位手指在红包右下方
        fingerBaseX = right - DimenUtils.getDimension(R.dimen.gz_dp_48)
        fingerBaseY =
            bottom - DimenUtils.getDimension(R.dimen.gz_dp_35)

        // 定位文字在红包区域内
        textX = (pocketRect.left + DimenUtils.getDimension(R.dimen.gz_dp_100)).toFloat()
        amountX = (pocketRect.left + DimenUtils.getDimension(R.dimen.gz_dp_100)).toFloat()
        textY = (pocketRect.top + DimenUtils.getDimension(R.dimen.gz_dp_42)).toFloat()
        amountY = textY + DimenUtils.getDimension(R.dimen.gz_dp_28)

        ThreadHelper.execute {
            loadBitmaps(this)
        }
    }

    private fun updateHitRect() {
        hitRect.set(
            pocketRect.right.toFloat() - pocketWidth,
            pocketRect.top.toFloat(),
            pocketRect.right.toFloat(),
            pocketRect.bottom.toFloat()
        )
    }

    fun release() {
    }

}
