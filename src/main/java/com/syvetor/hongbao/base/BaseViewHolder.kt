/*
 * Provides a RecyclerView view holder base that schedules exposure reporting and answers
 * visibility questions about its own item. onBind, onResume and onScrollStop each funnel into
 * trackModuleShow, which defers its check to the item view's message queue. The visibility checks
 * need recyclerView assigned first, and checkViewFullVisible builds on checkViewInListVisible,
 * which only understands a LinearLayoutManager.
 */
package com.syvetor.hongbao.base

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvetor.vipgift.StringDecryptor

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val TAG = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    /**
     * Read inside the block posted by trackModuleShow; when false, that posted check returns at
     * once.
     */
    private var callOnBindTrackModuleShow = true
    protected var moduleName: String? = null
    protected var moduleOrder: Int = 0

    /**
     * Must be set by the owner before the visibility checks; while null, checkViewInListVisible
     * returns false, and so does checkViewFullVisible.
     */
    var recyclerView: RecyclerView? = null

    /**
     * 这个View的初始化
     */
    open fun onBind(position: Int) {
        trackModuleShow()
    }

    /**
     * Fragment恢复的时候触发上报
     */
    open fun onResume() {
        trackModuleShow()
    }

    /**
     * 滚动停止的时候触发上报
     */
    fun onScrollStop() {
        trackModuleShow()
    }

    /**
     * 曝光上报入口，在itemView下一次布局后检查上报开关
     */
    fun trackModuleShow() {
        // The block runs later on the main thread, so a flag change made before it runs still
        // takes effect.
        itemView.post {
            if (!callOnBindTrackModuleShow) {
                return@post // 禁用更新
            }
        }
    }


    /**
     * 检查视图全部都可见
     */
    fun checkViewFullVisible(): Boolean {
        // Full visibility is only judged once the holder's position lies in, or before, the
        // visible range of the list.
        if (!checkViewInListVisible()) {
            return false
        }
        val viewBounds = Rect()
        // getLocalVisibleRect fills viewBounds with the shown part in the view's own coordinates
        // and returns false when none of it shows.
        val viewVisible = itemView.getLocalVisibleRect(viewBounds)

        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        ) + viewVisible
        if (viewVisible) {
            viewBounds.height()

            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + viewBounds.bottom

            val measuredHeight = itemView.measuredHeight

            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + measuredHeight

            // A visible bottom edge that reaches the measured height means the lower part is not
            // clipped; e.g. measuredHeight 200 with bottom 200 gives true, bottom 150 gives false,
            // and a zero-height view never passes.
            if (measuredHeight > 0 && viewBounds.bottom >= measuredHeight) {
                StringDecryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                )

                return true
            }
        }
        StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        return false
    }

    /**
     * 检查视图在列表中可见
     */
    fun checkViewInListVisible(): Boolean {
        // 要检测的 ViewHolder
        //目前只支持LinearLayoutManager的
        if (recyclerView == null) {
            return false
        }
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val findFirstVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition()

            val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val layoutPosition = layoutPosition

            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + findFirstVisibleItemPosition
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + findLastVisibleItemPosition
            StringDecryptor.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + layoutPosition
            // NO_POSITION means the holder has no current layout position, so it is treated as not
            // visible.
            if (layoutPosition == RecyclerView.NO_POSITION) {
                return false
            }
            //只要列表已经显示到我关心的view之后的元素,那么返回true
            return if (findLastVisibleItemPosition > layoutPosition) {
                true
            } else if (layoutPosition >= findFirstVisibleItemPosition && layoutPosition <= findLastVisibleItemPosition) { //如果我关心的view不是最后的元素,但是在一屏可见范围内,那么返回true
                true
            } else {
                false //position不可见
            }
        }
        // Layout managers that are not a LinearLayoutManager fall through to false.
        return false
    }
}
