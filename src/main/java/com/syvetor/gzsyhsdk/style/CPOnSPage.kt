/*
 * Shows a loaded popup ad session inside a transparent full-screen activity. A caller first calls
 * open to build an AdRequest with a sized FrameLayout and start loading an AdSourceAdapter, then
 * calls start, which stores that session in the static inA and launches this page with size and
 * auto-close extras. start must run before the page is created, because initView reads inA. Once
 * the container is laid out, initView adds this page's listener, which passes each event on to the
 * request's own listener, and shows the ad in the container. finish hands that listener back,
 * clears inA and turns off the exit animation.
 */
package com.syvetor.gzsyhsdk.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.ad.AdShowGate
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.basis.appconfig.PageStack
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.BasePopup
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo
import com.syvetor.basis.utils.WindowUtils
import com.syvetor.gzsyhsdk.R
import com.syvetor.gzsyhsdk.cache2.AdSourceAdapter
import com.syvetor.vipgift.StringDecryptor

/**
 * 插屏广告页面
 */
class CPOnSPage : BaseTransparentActivity(), AdShowGate {
    /**
     * Lazy, so findViewById runs only after the content view exists; the icon stays hidden until
     * onVideoFinish.
     */
    private val ivClose: View by lazy { findViewById(R.id.iv_close) }
    private var inAListenerAdapter: AdListener? = null
    /**
     * Makes sure removePageByPositionId runs at most once across the three closing paths: tap,
     * auto-close and onAdClosed.
     */
    private var callCloseTrack = false
    /**
     * Set by onVideoFinish; the next onAdClosed resets it and returns early, without passing the
     * event on or finishing.
     */
    private var callOnVideoFinish = false

    override fun activityBackgroundColor(): Int {
        return R.color.color_00000000
    }

    override fun layoutResID(): Int {
        return R.layout.gz_syh_gz_cp_on_s_page
    }

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        WindowUtils.applyFullScreen(this)
    }

    override fun initView() {
        val container = findViewById<ViewGroup>(R.id.fl_container)
        ivClose.visibility = View.INVISIBLE

        // The default of -1 means no size was given. The container is resized only when both
        // values are positive, so 0 by 300 keeps the layout size.
        val inWidth = intent.getIntExtra(IN_WIDTH, -1)
        val inHeight = intent.getIntExtra(IN_HEIGHT, -1)
        val mAutoClose = intent.getBooleanExtra(AUTO_CLOSE, false)
        // Runs after the container is attached, so changing its layoutParams and calling
        // requestLayout takes effect.
        container.post {
            if (inWidth > 0 && inHeight > 0) {
                container.layoutParams.width = inWidth
                container.layoutParams.height = inHeight
                container.requestLayout()
            }
            // Keeps the request's existing listener so every event below can be passed on to it.
            inAListenerAdapter = inA?.host?.getListener()
            inA?.host?.setContainer(container)
            inA?.addListener(object : AdListener() {
                override fun onAdFailed(reason: String?) {
                    super.onAdFailed(reason)
                    inAListenerAdapter?.onAdFailed(reason)
                    finish()
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    // After the ad shows, a tap anywhere on the base content closes the page the
                    // same way a close event does.
                    baseContentMain.setOnClickListener {
                        inAListenerAdapter?.onAdClosed()
                        if (!callCloseTrack) {
                            PageStack.getInstance().removePageByPositionId(inA?.host?.getPlacementId())
                            callCloseTrack = true
                        }
                        finish()
                    }
                    inAListenerAdapter?.onAdShowed()
                }

                override fun onVideoFinish() {
                    super.onVideoFinish()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    inAListenerAdapter?.onVideoFinish()
                    // With autoClose the page closes as soon as the video ends; otherwise it stays
                    // open with the close icon visible.
                    if (mAutoClose) {
                        inAListenerAdapter?.onAdClosed()
                        if (!callCloseTrack) {
                            PageStack.getInstance().removePageByPositionId(inA?.host?.getPlacementId())
                            callCloseTrack = true
                        }
                        finish()
                    }
                }

                override fun onAdError(builder: AdErrorInfo?) {
                    super.onAdError(builder)
                    inAListenerAdapter?.onAdError(builder)
                    finish()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false

                    inAListenerAdapter?.onAdClosed()
                    if (!callCloseTrack) {
                        PageStack.getInstance().removePageByPositionId(inA?.host?.getPlacementId())
                        callCloseTrack = true
                    }
                    finish()
                }
            })

            // If start never set inA, or the session has no host request, nothing is shown.
            inA?.let { ad ->
                var request: AdRequest? = ad.host
                request?.let { _request ->
                    inA?.showWithHost(this, _request)
                }
            }
        }
    }

    override fun backgroundColor(): Int {
        return R.color.color_80000000
    }

    override fun finish() {
        // Adds the saved listener back before inA is cleared, so the session can still reach the
        // caller after this page is gone.
        inA?.addListener(inAListenerAdapter)
        inA = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Empty on purpose, so the back key does nothing; only ad events or a tap close the page.
     */
    override fun onBackPressed() {
    }

    companion object {
        /**
         * Static, so only one session is held at a time: start sets it, initView reads it and
         * finish clears it.
         */
        private var inA: BasePopup? = null
        private val IN_WIDTH = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        private val IN_HEIGHT = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        private val AUTO_CLOSE =
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        fun open(
            context: Context,
            pageId: String,
            width: Int,
            height: Int,
            l: AdListener?
        ): BasePopup {
            val request = AdRequest()
            request.setContext(context)
            request.setPositionId(pageId)
            val contain = FrameLayout(context)
            // Sets the bounds directly to width by height instead of using layoutParams; the view
            // is not attached to anything here.
            contain.left = 0
            contain.right = width
            contain.top = 0
            contain.bottom = height
            request.setContainer(contain)
            val session = AdSourceAdapter(request)
            session.addListener(l)
            session.load()
            return session
        }

        fun start(
            context: Context,
            width: Int,
            height: Int,
            autoClose: Boolean,
            session: BasePopup
        ) {
            // Stored before the activity starts so that initView can find the session.
            inA = session
            val intent = Intent(context, CPOnSPage::class.java)
            intent.putExtra(IN_WIDTH, width)
            intent.putExtra(IN_HEIGHT, height)
            intent.putExtra(AUTO_CLOSE, autoClose)
            context.startActivity(intent)
            // Turns off the opening animation only when the context resolves to an activity.
            ActivityUtils.getActivityByContext(context)?.overridePendingTransition(0, 0)
        }
    }
}
