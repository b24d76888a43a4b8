/*
 * Answers the finish callback with false when invoked and does nothing else.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

internal class PermissionDeniedAction(
    private val finishCallback: Callback<Boolean>,
) : () -> Unit {

    override fun invoke() {
        finishCallback.onResult(false)
    }
}
