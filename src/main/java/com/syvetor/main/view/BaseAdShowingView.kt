/*
 * Defines a FrameLayout that its owner drives through start and stop; the subclasses here run a
 * progress animation between those two calls.
 */
package com.syvetor.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads

abstract class BaseAdShowingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * 开始运行
     */
    abstract fun start()

    /**
     * 停止运行
     */
    abstract fun stop()
}
