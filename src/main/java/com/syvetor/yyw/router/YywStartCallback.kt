/*
 * On a true result, has ClickLimitManager check and save its unlock state, then starts the unlock
 * delay if clicks are still locked; false or null results do nothing.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.Callback
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.clicklimit.ClickLimitManager

/**
 * YYW 启动回调
 *
 * 结果为 true 时检查点击锁定状态
 */
class YywStartCallback : Callback<Boolean> {

    override fun onResult(result: Boolean?) {
        if (result == true) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

            val clickLimitManager = ClickLimitManager.instance
            clickLimitManager.checkUnlockAndSave()
            // The lock is tested after checkUnlockAndSave, so the delay starts only if that call
            // leaves clicks locked.
            if (clickLimitManager.isClickLocked()) {
                clickLimitManager.startUnlockDelay()
            }
        }
    }
}
