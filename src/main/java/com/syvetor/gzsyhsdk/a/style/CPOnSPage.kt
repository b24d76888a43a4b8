package com.syvetor.gzsyhsdk.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.ad.AdShowGate
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.popup.AdListener
import com.syvetor.basis.componentprovider.popup.BasePopup
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.ReportBuilder
import com.syvetor.basis.utils.WindowUtils
import com.syvetor.gzsyhsdk.R
import com.syvetor.gzsyhsdk.cache2.AdSourceAdapter
import com.syvetor.vipgift.StringDecryptor

/**
 * 插屏广告页面
 */
class CPOnSPage : BaseTransparentActivity(), AdShowGate {
    private val ivClose: View by lazy { findViewById(R.id.iv_close) }
    private var inAListenerAdapter: AdListener? = null
    private var callCloseTrack = false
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

        val inWidth = intent.getIntExtra(IN_WIDTH, -1)
        val inHeight = intent.getIntExtra(IN_HEIGHT, -1)
        val mAutoClose = intent.getBooleanExtra(AUTO_CLOSE, false)
        container.post {
            if (inWidth > 0 && inHeight > 0) {
                container.layoutParams.width = inWidth
                container.layoutParams.height = inHeight
                container.requestLayout()
            }
            inAListenerAdapter = inA?.host?.getListener()
            inA?.host?.setContainer(container)
            inA?.addListener(object : AdListener() {
                override fun onError(reason: String?) {
                    super.onError(reason)
                    inAListenerAdapter?.onError(reason)
                    finish()
                }

                override fun onShow() {
                    super.onShow()
                    baseContentMain.setOnClickListener {
                        inAListenerAdapter?.onClose()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhProvider().trackPageClose(inA)
                            callCloseTrack = true
                        }
                        finish()
                    }
                    inAListenerAdapter?.onShow()
                }

                override fun onVideoComplete() {
                    super.onVideoComplete()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    inAListenerAdapter?.onVideoComplete()
                    if (mAutoClose) {
                        inAListenerAdapter?.onClose()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhProvider().trackPageClose(inA)
                            callCloseTrack = true
                        }
                        finish()
                    }
                }

                override fun onReport(builder: ReportBuilder?) {
                    super.onReport(builder)
                    inAListenerAdapter?.onReport(builder)
                    finish()
                }

                override fun onClose() {
                    super.onClose()
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false

                    inAListenerAdapter?.onClose()
                    if (!callCloseTrack) {
                        ComponentManager.getInstance().getSyhProvider()
                            .trackAdClose(inA)
                        callCloseTrack = true
                    }
                    finish()
                }
            })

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
        inA?.addListener(inAListenerAdapter)
        inA = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
    }

    companion object {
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
            request.setPosId(pageId)
            val contain = FrameLayout(context)
            contain.left = 0
            contain.right = width
            contain.top = 0
            contain.bottom = height
            request.setContainer(contain)
            val session = AdSourceAdapter(request)
            session.addListener(l)
            session.onPause()
            return session
        }

        fun start(
            context: Context,
            width: Int,
            height: Int,
            autoClose: Boolean,
            session: BasePopup
        ) {
            inA = session
            val intent = Intent(context, CPOnSPage::class.java)
            intent.putExtra(IN_WIDTH, width)
            intent.putExtra(IN_HEIGHT, height)
            intent.putExtra(AUTO_CLOSE, autoClose)
            context.startActivity(intent)
            ActivityUtils.getActivityByContext(context)?.overridePendingTransition(0, 0)
        }
    }
}
