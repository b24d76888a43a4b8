/*
 * Shares one main-looper Handler, created on the first read of mainHandler, through a singleton
 * built when InstanceHolder loads.
 */
package com.syvetor.yyw.utils

import android.os.Handler
import android.os.Looper

class YYWHandlerUtil {

    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    val mainHandler get() = mainHandlerLazy.value

    companion object {
        val instance: YYWHandlerUtil = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = YYWHandlerUtil()
    }
}
