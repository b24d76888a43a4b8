/*
 * Reports a permission event and then runs the supplied callback; the report always comes before
 * the callback.
 */
package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.stats.EventReporter

internal class OnRejectCallbackAction(
    private val rejectCallBack: () -> Unit,
):()->Unit {
    override fun invoke() {
        EventReporter.reportPermissionValue(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
        rejectCallBack.invoke()
    }


}
