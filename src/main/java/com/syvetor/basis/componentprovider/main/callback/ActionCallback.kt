package com.syvetor.basis.componentprovider.main.callback

/**
 * 回调接口
 */
interface ActionCallback {
    /**
     * 执行完成
     */
    fun onAction()
}
