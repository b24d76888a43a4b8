/*
 * Answers the IAppService queries by delegating to the channel, debug, A/B test, splash-config and
 * privacy helpers and to the main service. As a Kotlin object, it is one instance shared by every
 * caller.
 */
package com.syvetor.main.diagnostics

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.syvetor.basis.appconfig.SplashConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.app.IAppService
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DebugConfig
import com.syvetor.basis.utils.channel.ChannelManager
import com.syvetor.gzsyhsdk.privacy.PrivacyManager
import com.syvetor.main.MainActivity
import com.syvetor.main.R

object AppInfoService : IAppService {

    override fun getChannel(): String? = ChannelManager.getChannel(AppContextHolder.getApplication())

    override fun isAuditMode() = ComponentManager.getInstance().getMainService().isAuditMode()

    override fun isRelease() = !DebugConfig.isDebug()

    // restricted until the user has allowed the start (privacy consent)
    override fun isRestricted() = !AbTestManager.getInstance().isStartAllowed()

    /**
     * A type check, so any MainActivity instance counts.
     */
    override fun isMainActivity(activity: Activity) = activity is MainActivity

    /**
     * The ad load timeout is the first-splash timeout from SplashConfig.
     */
    override fun getAdLoadTimeout() = SplashConfig.getInstance().getFirstSplashTimeout()

    override fun handlePrivacyAgreementAuthorize(activity: Activity) = PrivacyManager.getInstance().revokePrivacyPolicy(activity)

    override fun showNoNetworkDialog(context: Context, onClose: Runnable) {
        // onClose runs from the dismiss listener, so the OK button, back key or an outside tap all
        // end in onClose; OK has no listener of its own.
        AlertDialog.Builder(context)
            .setMessage(R.string.app_no_network)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose.run() }
            .show()
    }
}
