package com.syvetor.basis.componentprovider.main.callback

/**
 * 完成回调
 */
interface CompleteCallback {
    /**
     * 执行完成
     */
    fun onComplete()
}
