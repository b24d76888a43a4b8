/*
 * Shows a red-pocket prompt that starts an ad request as soon as it is built, and closes itself
 * once the user has tapped open and the ad request has finished, whether it succeeded or failed.
 * The open-button handler and the two AdListener callbacks share the loaded, failed and opened
 * flags plus pendingAction, and each of them reads and writes these under one lock, so whichever
 * event comes second triggers the close. If the ad finishes first, the close is parked in
 * pendingAction for the tap to run. If the tap comes first, the button is hidden and the callback
 * closes directly. Closing ends in onCloseListener, which the host sets.
 */
package com.syvetor.yyw.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.SettingsProvider
import com.syvetor.reporting.R
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.keys.AdLoader
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.stats.PopupEventReporter

/**
 * 步数解锁红包页
 *
 * 功能流程：
 * 1. 展示红包页面
 * 2. 异步加载广告
 * 3. 用户点击开红包按钮：
 *    - 如果广告加载失败或加载完成：关闭页面
 *    - 如果广告还在加载中：显示加载动画
 * 4. 用户已点击开红包时，广告加载完成或失败后自动关闭页面
 *
 * 状态管理：
 * - loaded: 广告是否加载成功
 * - failed: 广告是否加载失败
 * - opened: 用户是否已点击开红包
 */
class StepUnlockRedPocketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG = StringDecryptor.decrypt(byteArrayOf(-86, 72, -12, 40, -27, -27, 29, 121, 31, 109, 116, -42, 1, -78, 42, 17, -13, -40, -69, 107, 97, -70), byteArrayOf(-57, 59, -42, -85, 116, -45, -9, -44, -118, 46, 105, -51, -67, 20, 75, 117, -25, 88))
    }

    /**
     * 广告加载成功标志
     */
    private var loaded: Boolean = false

    /**
     * 广告加载失败标志
     */
    private var failed: Boolean = false

    /**
     * 用户是否已点击开红包
     */
    private var opened: Boolean = false

    /**
     * 广告加载结束后、用户点击开红包时执行的动作
     */
    private var pendingAction: Runnable? = null

    /**
     * 线程安全锁
     */
    private val lock = Any()

    /**
     * 加载动画视图
     */
    private var loadingView: LottieAnimationView? = null

    /**
     * 红包图标视图
     */
    private var redPocketView: ImageView? = null

    /**
     * 开红包按钮
     */
    private var openView: ImageView? = null

    /**
     * 关闭按钮
     */
    private var closeView: ImageView? = null

    // ==================== 外部接口 ====================

    /**
     * 关闭监听器
     */
    var onCloseListener: Runnable? = null

    // ==================== 初始化 ====================

    init {

        // 加载布局
        inflate(context, R.layout.hh_yyw_unlock_screen_view, this)

        // 初始化视图
        loadingView = findViewById(R.id.loading_lottie_view)
        redPocketView = findViewById(R.id.red_pocket_iv)
        openView = findViewById(R.id.open_iv)

        // 开红包按钮点击事件
        openView?.setOnClickListener {
            // Every tap first asks AppEntryManager to open an entry, passing the current
            // AbTestManager flag, before the close-or-wait decision below.
            AppEntryManager.getInstance().openAppEntryAuto(
                StringDecryptor.decrypt(byteArrayOf(40, -6, 9, -86, 107, 36, 106, 38, 82, -109, -86, -81, 104, -14, -99), byteArrayOf(69, -120, 122, -54, 12, 77, 30, 77, 48, -31, -51, -2)), AbTestManager.getInstance().isEnabled(), null
            )

            // The popup state is reported outside the lock, so it is sent on every tap, whatever
            // the ad state is.
            PopupEventReporter.trackPopupState2(StringDecryptor.decrypt(byteArrayOf(23, -31, -35, 7, -44, -60, -123, 27, 123, -104, -1, -47, -116, -38, 104, 73, 8, -77, 113, 80), byteArrayOf(122, -119, -74, 116, -74, -17, -12, 105, 11, -1, -88, -94, -27, -66, 28, 41, 122, -63, 25, 47)))
            // Example: if the ad fails at 2s and the tap comes at 5s, failed is already true, so
            // the tap runs the Runnable stored by onAdFailed and closes at once. If the tap comes
            // at 1s, neither flag is set, so it waits here.
            synchronized(lock) {
                opened = true
                if (loaded || failed) {
                    pendingAction?.run()
                } else {
                    // Hiding the button blocks further taps while waiting, so opened stays true
                    // and the later callback takes its direct dispatchClose branch.
                    openView?.visibility = GONE
                    updateLoadingAnimation()
                }
            }
        }

        // 关闭按钮点击事件
        closeView = findViewById(R.id.close_iv)
        closeView?.setOnClickListener {
            onCloseListener?.run()
        }

        // 初始化加载动画
        loadingView?.repeatCount = ValueAnimator.INFINITE

        // 设置红包图标
        if ("".isNotEmpty()) {
            SettingsProvider.loadImage(
                context, redPocketView, "", R.drawable.hh_yyw_unlock_screen_redpack
            )
        }

        // 设置开红包按钮图标
        if ("".isNotEmpty()) {
            SettingsProvider.loadImage(
                context, openView, "", R.drawable.hh_yyw_close_icon
            )
        }

        // 开始加载广告
        loadRedPocket()
    }

    // ==================== 私有方法 ====================

    /**
     * 关闭页面
     *
     * 执行流程：
     * 1. 取消加载动画
     * 2. 触发外部关闭回调
     */
    private fun dispatchClose() {
        // Stops the looping Lottie animation (repeatCount was set to INFINITE in init) before
        // control passes to the host listener.
        cancelLoading()
        onCloseListener?.run()
    }

    /**
     * 取消加载动画
     */
    private fun cancelLoading() {
        loadingView?.cancelAnimation()
    }

    /**
     * 更新加载动画
     */
    private fun updateLoadingAnimation() {
        if ("".isNotEmpty()) {
            loadingView?.let {
                SettingsProvider.setAnimation(it, "")
            }
        }
    }

    private fun loadRedPocket() {
        // Builds the request from a fixed position id and type plus this view's context, attaches
        // the listener, and only then starts loading.
        val adRequest = AdRequest()
        adRequest.setPositionId(StringDecryptor.decrypt(byteArrayOf(72, -91, -43, 76, -19, -99, -12, -51, 31, 60, -59, 62, 57, -22, 76, 51), byteArrayOf(-13, -51, -88, 35, -83, -79, -48, -96, -111, 76, -25, -21)))
        adRequest.setType(StringDecryptor.decrypt(byteArrayOf(-78, -28, -103, 106, 78), byteArrayOf(-11, -107, -69, -64, 56, -25, -45, -12)))
        adRequest.context = context
        val loader = AdLoader(adRequest)
        loader.setListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // This lock is shared with the click handler, so checking opened and either
                // closing or parking the close happen as one step against a concurrent tap.
                synchronized(lock) {
                    StringDecryptor.decrypt(byteArrayOf(-49, 53, -34, -13, -63, -44, -28, -78, 71, -46, -73, -93, 116, 80, -2, -26, 9, 5, -90, -25, -22, -20), byteArrayOf(-113, 89, -79, -104, -102, -75, -126, -63, 38, -98, -44, -84, 44, 96, -116, -104))
                    loaded = true
                    if (opened) {
                        dispatchClose()
                    } else {
                        // Not tapped yet: the close is deferred until the click handler sees
                        // loaded and runs it.
                        pendingAction = Runnable { dispatchClose() }
                    }
                }
            }

            override fun onAdFailed(message: String) {
                super.onAdFailed(message)
                synchronized(lock) {
                    StringDecryptor.decrypt(byteArrayOf(40, -111, 105, 23, -91, -11, 18, -111, -42, -97, 123, 64, -95, -45, -123, -108, 68, -105, 108, -19, -126, -25), byteArrayOf(102, -25, 29, 101, -50, -104, 103, -24, -124, -15, 8, 50, -61, -93, -8, -42))
                    failed = true
                    if (opened) {
                        dispatchClose()
                    } else {
                        // A failure is handled the same way as a success: either way, the page
                        // closes once the user has tapped.
                        pendingAction = Runnable { dispatchClose() }
                    }
                }
            }
        })

        // Both flags are cleared after the listener is attached and before loadAd starts the
        // request.
        loaded = false
        failed = false

        StringDecryptor.decrypt(byteArrayOf(-86, -116, -123, -39, 58, 50, -102, 119, 60, -45, -75, 14, 29, 32, -34, 115, -6), byteArrayOf(103, 118, -18, 47, -100, 13, 44, -32))
        // The load timeout comes from the app provider and is converted to Long for loadAd.
        loader.loadAd(ComponentManager.getInstance().getAppProvider().getAdLoadTimeout().toLong())
    }
}
