/*
 * One shared instance holds the flow type and two flags, running and pending. start hands off to
 * StartRequestAction. launchStartFlow runs at most once at a time and ends in a callback that
 * clears the running flag and starts the launch page. When the ROM disables the wallpaper or the
 * request limit is reached, it goes straight to the disabled path; otherwise it asks through
 * WallPagerCheckPermissionActivity. finishSetWallPager then asks for the overlay permission
 * through two dialogs before reporting the result.
 */
package com.syvetor.yyw.manger

import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.model2.LaunchConfig
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.keys.AdLoader
import com.syvetor.yyw.keys.ConfigKeys
import com.syvetor.yyw.permission.CanDrawOverlaysPermissionActivity
import com.syvetor.yyw.permission.DrawOverlayAgainDialog
import com.syvetor.yyw.permission.DrawOverlayDialog
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity
import com.syvetor.yyw.wallpager.WallpaperRomHelper

/**
 * The yyw start flow: ask to set the live wallpaper, then for the overlay permission the
 * wallpaper's red-pocket ball needs, then hand over to the home page.
 */
class YYWStartFlowManager private constructor() {

    /**
     * NOT_GO_YYW_FLOW switches off launchStartFlow, shouldDelayStart and needsSplashWidget.
     * Nothing in this class sets it, so it can only come through the public flowType.
     */
    enum class START_FLOW_TYPE { GO_YYW_FLOW, JUST_WALLPAPER_FLOW, NOT_GO_YYW_FLOW }

    companion object {
        private val instance = YYWStartFlowManager()

        @JvmStatic
        fun getInstance(): YYWStartFlowManager = instance
    }

    var flowType = START_FLOW_TYPE.GO_YYW_FLOW
    private var flowRunning = false
    private var pendingFlag = false

    fun applyGroupFlag(groupFlag: Boolean) {
        // Chooses only between the two running flows; it never yields NOT_GO_YYW_FLOW.
        flowType = if (groupFlag) START_FLOW_TYPE.JUST_WALLPAPER_FLOW else START_FLOW_TYPE.GO_YYW_FLOW
    }

    fun isWallpaperEnabled(): Boolean = WallpaperRomHelper.isPermissionGranted(AppContextHolder.getContext())

    /** The first run's wallpaper question has not been answered yet. */
    fun isFirstRunPending(): Boolean = flowType == START_FLOW_TYPE.GO_YYW_FLOW && !WidgetCacheStore.isFirstRunFlag()

    /** The wallpaper is ours already: only desktop widgets are left to ask for. */
    fun needsSplashWidget(): Boolean = flowType != START_FLOW_TYPE.NOT_GO_YYW_FLOW && isWallpaperEnabled()

    /**
     * For example, GO_YYW_FLOW with both flags false gives true; setting either flag or switching
     * the flow off gives false.
     */
    fun shouldDelayStart(): Boolean = flowType != START_FLOW_TYPE.NOT_GO_YYW_FLOW && !flowRunning && !pendingFlag

    fun setFlowRunning(running: Boolean) {
        flowRunning = running
    }

    fun setPendingFlag(pending: Boolean) {
        pendingFlag = pending
    }

    fun resetFlowState(running: Boolean) {
        // Unlike setFlowRunning, this also clears pendingFlag.
        flowRunning = running
        pendingFlag = false
    }

    /** Runs [action] once the page in front has finished. */
    fun scheduleFinish(action: () -> Unit) {
        ThreadHelper.post { action() }
    }

    /** Entry of the flow from the app's start. */
    fun start() {
        StartRequestAction(this).invoke()
    }

    fun launchStartFlow() {
        // Stops a second run before the first reaches finishCallback, and does nothing when the
        // flow is switched off.
        if (flowRunning || flowType == START_FLOW_TYPE.NOT_GO_YYW_FLOW) return
        flowRunning = true
        // Every path below must end in this callback; otherwise flowRunning stays true and later
        // launches return at once. The second LaunchConfig argument is true while the wallpaper is
        // not ours.
        val finishCallback = Callback<Boolean> {
            flowRunning = false
            ComponentManager.getInstance().getMainService().pageManager.startLaunch(LaunchConfig(false, !isWallpaperEnabled()))
        }
        // When the wallpaper cannot be offered, WallpaperDisabledAction takes over with the same
        // finish callback.
        if (WallpaperRomHelper.isDisabled() || WallpaperRequestLimiter.getInstance().isWallpaperRequestLimitReached()) {
            WallpaperDisabledAction(finishCallback).invoke()
            return
        }
        // Only the wallpaper-only flow gets this extra callback; in GO_YYW_FLOW it is null.
        val allowCallback = if (flowType == START_FLOW_TYPE.JUST_WALLPAPER_FLOW) JustWallpaperFinishCallback(this) else null
        // The Runnable clears WallPagerCheckPermissionActivity.isLaunchOwnerPage. The permission
        // callback gets this manager and finishCallback so it can carry the flow on.
        WallPagerCheckPermissionActivity.checkPermission(false,
            WallPagerPermissionCallback(true, Runnable { WallPagerCheckPermissionActivity.isLaunchOwnerPage = false },
                allowCallback, this, finishCallback))
    }

    /** After the wallpaper step: the overlay permission, then [callback] with the outcome. */
    fun finishSetWallPager(isUserOurWallPaper: Boolean, callback: Callback<Boolean>) {
        val context = AppContextHolder.getContext()
        val activity = ActivityUtils.getTopActivity()
        // The overlay step is skipped, and isUserOurWallPaper is reported unchanged, when the
        // wallpaper was declined, the permission is already held,
        // WallpaperRomHelper.isWeChatInstalled() is false, or no activity is on top to host the
        // dialogs.
        if (!isUserOurWallPaper || Settings.canDrawOverlays(context) || !WallpaperRomHelper.isWeChatInstalled() || activity == null) {
            callback.onResult(isUserOurWallPaper)
            return
        }
        // Granting the permission reports true and rejecting reports false. Closing either dialog
        // goes to PermissionDeniedAction with the raw callback instead.
        val allow = OnRejectAllowAction { callback.onResult(true) }
        val reject = OnRejectCallbackAction { callback.onResult(false) }
        val overlayCallback = object : CanDrawOverlaysPermissionActivity.OverlayPermissionCallback {
            override fun onGranted() = allow.invoke()
            override fun onDenied() = reject.invoke()
        }
        // The second dialog is built first so the first dialog's reject can show it. Rejecting the
        // first dialog asks again, and rejecting the second gives up.
        val againDialog = DrawOverlayAgainDialog(activity)
        againDialog.openAction = Runnable { againDialog.dismiss(); CanDrawOverlaysPermissionActivity.checkPermission(overlayCallback) }
        againDialog.rejectAction = Runnable { againDialog.dismiss(); reject.invoke() }
        againDialog.closeAction = Runnable { againDialog.dismiss(); PermissionDeniedAction(callback).invoke() }
        val dialog = DrawOverlayDialog(activity)
        dialog.openAction = Runnable { dialog.dismiss(); CanDrawOverlaysPermissionActivity.checkPermission(overlayCallback) }
        dialog.rejectAction = Runnable { dialog.dismiss(); againDialog.show() }
        dialog.closeAction = Runnable { dialog.dismiss(); PermissionDeniedAction(callback).invoke() }
        dialog.show()
    }

    /** While the wallpaper picker is up: load the start ad and bring the app's ad page back over it. */
    fun startDragBackShowAd(useDelay: Boolean) {
        val request = AdRequest()
        request.setPositionId(ConfigKeys.getStoredPath(true))
        request.setContext(AppContextHolder.getContext())
        val loader = AdLoader(request)
        // The listener is set before loading starts and holds the loader, request, useDelay and
        // this manager to act on the outcome.
        loader.setListener(OwnerPageLaunchCallback(loader, request, useDelay, this))
        loader.loadAdWithDefaultTimeout()
    }
}
