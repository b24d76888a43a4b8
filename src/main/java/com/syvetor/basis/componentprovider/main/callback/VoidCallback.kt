package com.syvetor.basis.componentprovider.main.callback

/**
 * 回调接口
 */
interface VoidCallback {
    /**
     * 执行完成
     */
    fun onVoid()
}
