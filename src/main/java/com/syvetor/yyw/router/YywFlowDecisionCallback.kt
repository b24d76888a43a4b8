/*
 * Turns a Boolean result into a two-flag answer for the wrapped BiCallback, using the current app
 * entry, the cold-start flag, a remote config switch and a cooldown check. It makes exactly one
 * call per result, or none if the callback is null.
 */
package com.syvetor.yyw.router

import com.syvetor.basis.callback.BiCallback
import com.syvetor.basis.callback.Callback
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.yyw.manger.AppEntryManager
import com.syvetor.yyw.manger.FrequencyLimiter

/**
 * YYW 流程决策回调
 *
 * 根据结果和入口类型决定后续流程
 */
class YywFlowDecisionCallback(
    private val callback: BiCallback<Boolean, Boolean>?
) : Callback<Boolean> {

    override fun onResult(result: Boolean?) {
        val appEntry = AppEntryManager.getInstance().openAppEntry
        val notGoYywFlag = AppEntryManager.getInstance().isColdStartUp

        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + appEntry
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + notGoYywFlag

        // True only when the remote switch is on and the entry equals one of two decrypted values
        // while isColdStartUp is false, so a cold start never sets it.
        val notTakeOverBackFromFront = (
                (appEntry == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) && !notGoYywFlag) ||
                        (appEntry == StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) && !notGoYywFlag)) &&
                RemoteConfigManager.getInstance().isNotTakeOverBackFromFront
        val emptyStackAndWithinCD = FrequencyLimiter.getInstance().isWithinCooldown()

        // Example: a true result with the flag unset and the cooldown active gives (true, false);
        // with the cooldown inactive it gives (true, true); a false or null result, or a set flag,
        // gives (false, true).
        if (result == true && !notTakeOverBackFromFront && emptyStackAndWithinCD) {
            callback?.onResult(true, false)
        } else if (result == true && !notTakeOverBackFromFront) {
            callback?.onResult(true, true)
        } else {
            callback?.onResult(false, true)
        }
    }
}
