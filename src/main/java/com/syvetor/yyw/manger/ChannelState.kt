/*
 * Holds process-wide channel state: updateChannel stores the channel, sets enabled only for the
 * first of two StringDecryptor.decrypt matches, and for either match passes an exit click id to
 * AdExitReporter.
 */
package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.stats.AdExitReporter

object ChannelState {
    var enabled = false

    var currentChannel: String = ""
        private set

    fun updateChannel(channel: String) {
        currentChannel = channel
        when (channel) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) -> {  // 渠道A
                enabled = true
                AdExitReporter.setExitClickId(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            }
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) -> {  // 渠道B
                enabled = false
                AdExitReporter.setExitClickId(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
            }
            else -> {
                // Any other channel only clears enabled and leaves the AdExitReporter click id
                // unchanged.
                enabled = false
            }
        }
    }
}
