/*
 * Supplies the main-business hooks for the splash screen, main activity, privacy consent and
 * login, routed through ARouter and built on SensorMainBusinessService. Many queries and JSON
 * handlers pass straight to an EmptyMainBusinessService, and others return fixed values. A launch
 * URL moves in two steps: onMainIntent stores it and clears routeHandled, then the next onMainShow
 * posts it once on the main looper as a sticky Params event. loadMainFragment picks a fragment
 * route from the A/B config and the remote page URL, and hands any fragment it gets to the
 * caller's callback. onPrivacyAgreed runs and then empties the queued pendingTasks.
 */
package com.syvetor.hongbao.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.event.LoginStateEvent
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.main.EmptyMainBusinessService
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.basis.componentprovider.main.callback.ActionCallback2
import com.syvetor.basis.componentprovider.main.callback.StepListener
import com.syvetor.basis.componentprovider.main.config.RemoteConfig
import com.syvetor.basis.componentprovider.syh.bean.AdParams
import com.syvetor.basis.componentprovider.web.callback.JsonCallback
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.WindowUtils
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.hongbao.R
import com.syvetor.hongbao.analytics.Analytics
import com.syvetor.hongbao.debug.JYDebug
import com.syvetor.hongbao.params.Params
import com.syvetor.hongbao.permission.HBCheckPermissionActivity
import com.syvetor.hongbao.storage.RedPacketStore
import com.syvetor.hongbao.web.HBCallbackHandler
import com.syvetor.vipgift.StringDecryptor
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered under this ARouter path, so callers get the instance through ARouter's service lookup
 * rather than by constructing it.
 */
@Route(path = "/main_business/service/main")
class HBMainBusinessService : SensorMainBusinessService() {
    

    companion object {
        
        private val sourceKey = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
        

        
        /**
         * Sticky posting lets subscribers that register after this call still receive the Params
         * event; when pendingUrl is null nothing is posted. It runs through mainHandler from
         * onMainShow.
         */
        private fun postPendingUrl(service: HBMainBusinessService) {
            service.pendingUrl?.let {
                EventBus.getDefault().postSticky(Params(it))
            }
        }

        
    }

    

    /**
     * Target of the delegated calls for audit mode, product id, natural user, app name, channel,
     * version name, exit checks and the reward, user, task and config JSON handlers.
     */
    private val fallbackService: EmptyMainBusinessService = EmptyMainBusinessService()
    /**
     * Starts false and is reset by onMainIntent, so each intent's URL is posted by onMainShow at
     * most once.
     */
    private var routeHandled = false
    /**
     * Set from the main activity's intent extra in onMainIntent and kept until the next
     * onMainIntent overwrites it, possibly with null.
     */
    private var pendingUrl: String? = null
    /**
     * Created on the first getLoginCallback call outside the new config, then returned as the same
     * instance on later calls.
     */
    private var loginStateCallback: Callback<Boolean>? = null
    /**
     * True between onMainResume and onMainPause.
     */
    private var resumed = false

    /**
     * Created lazily on first use and bound to the main looper, so posted runnables run on the UI
     * thread whichever thread posts them.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Drained by onPrivacyAgreed; iteration over a CopyOnWriteArrayList walks a snapshot, so
     * adding a task during the loop does not throw ConcurrentModificationException.
     */
    private var pendingTasks: CopyOnWriteArrayList<Runnable> = CopyOnWriteArrayList()



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        return
    }

    /**
     * The base class handles the event first, then the splash pass state is recorded for the shown
     * case.
     */
    override fun onSplashAdShow(json: JSONObject?) {
        super.onSplashAdShow(json)
        Analytics.setSplashAdPassState(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        )
    }

    override fun isAuditMode(): Boolean {

        return this.fallbackService.isAuditMode()
    }

    /**
     * Gives the splash a transparent status bar with dark icons, then records an insert-time miss
     * and reports a splash pass each time it is called.
     */
    override fun setupSplashWindow(activity: Activity) {
        BarUtils.setStatusBarLightMode(activity, true)
        BarUtils.transparentStatusBar(activity)
        Analytics.recordInsertTimeMiss()
        Analytics.reportSplashPass()
    }

    override fun setPrivacyState(flag: Boolean) {

        return
    }

    override fun handleRewardInfo(json: JSONObject?) {
        this.fallbackService.handleRewardInfo(json)
    }

    override fun isGuideEnabled(): Boolean {


        return false
    }

    /**
     * When permissions are missing, onFinish is reported at once and the result arrives later as
     * onNext (allowed) or onCancel (rejected). Otherwise only onStart is called, synchronously.
     * With a null listener the permission request still runs.
     */
    override fun checkPermission(iStep: StepListener?) {
        if (
            HBCheckPermissionActivity.needRequestPermission(
                AppContextHolder.getContext()
            )
        ) {
            iStep?.onFinish()
            HBCheckPermissionActivity.requestPermission(
                object : HBCheckPermissionActivity.HBPermissionCallback {
                    override fun onAllowed() {
                        iStep?.onNext()
                    }

                    override fun onRejected() {
                        iStep?.onCancel()
                    }
                }
            )
        } else {
            iStep?.onStart()
        }
    }

    override fun getProductId(): String? {


        return this.fallbackService.getProductId()
    }

    override fun isNaturalUser(): Boolean {


        return this.fallbackService.isNaturalUser()
    }

    override fun getDeviceId(): String {

        return ""
    }

    override fun handleWithdrawInfo(json: JSONObject?) {
        return

    }

    override fun getAppName(): String? {


        return this.fallbackService.getAppName()
    }

    override fun handleScheme(str: String?): Boolean {


        return false
    }

    /**
     * Follows the same order as onSplashAdShow: base handling first, then the pass state for the
     * failure case.
     */
    override fun onSplashAdFail(json: JSONObject?) {
        super.onSplashAdFail(
            json
        )
        Analytics.setSplashAdPassState(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        )
    }

    override fun onMainCreate(
        
        activity: Activity?,
        savedInstanceState: Bundle?
    ) {
        return
    }

    override fun handleUserInfo(json: JSONObject?) {


        this.fallbackService.handleUserInfo(json)
    }

    override fun handleTaskInfo(json: JSONObject?) {


        this.fallbackService.handleTaskInfo(json)
    }

    /**
     * The URL is read from the activity's current intent, not from the intent argument. A null
     * activity or a missing extra sets pendingUrl to null, so an earlier URL is not posted again.
     */
    override fun onMainIntent(activity: Activity?, intent: Intent?) {
        routeHandled = false
        this.pendingUrl = activity?.intent?.getStringExtra(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        )
    }

    override fun getPrivacyState(): Boolean {


        return false
    }

    override fun openWebLink() {

        return
    }

    /**
     * Web JSON callbacks go to the shared HBCallbackHandler instance.
     */
    override fun getWebCallback(): JsonCallback {


        return HBCallbackHandler.getInstance()
    }

    override fun onMainResume(activity: Activity) {
        super.onMainResume(activity)
        resumed = true
    }

    override fun resetData() {
        Analytics.reset()
    }

    override fun checkBeforeExit(activity: Activity, callback: Runnable) {


        this.fallbackService.checkBeforeExit(activity, callback)
    }

    override fun initChannel() {
        return
    }

    override fun getChannel(): String? {


        return this.fallbackService.getChannel()
    }

    override fun getDebugModel(): DebugModel? {


        return JYDebug.createDebugModel()
    }

    /**
     * Posting defers postPendingUrl to a later main-loop pass, after this method returns. Setting
     * the flag here makes later shows skip the post until onMainIntent clears it again.
     */
    override fun onMainShow(activity: Activity?) {
        if (!routeHandled) {
            mainHandler.post(Runnable { postPendingUrl(this) })
            routeHandled = true
        }
    }

    /**
     * There are three cases. Under the new config, a fixed route is opened with gamePageUrl (empty
     * when config or the URL is null) and a true flag. Otherwise, a page URL containing either
     * keyword opens a dedicated route with the URL as an extra. Any other URL is parsed and used
     * itself as the route. A null config or a null page URL loads nothing.
     */
    override fun loadMainFragment(
        context: Activity?,
        config: RemoteConfig?,
        fragmentCallback: IMainBusinessService.FragmentCallback?
    ) {

        // The A/B setting is read on every call, so a change takes effect the next time the
        // fragment is loaded.
        val abTestManager = AbTestManager.getInstance()
        val isNewConfig = abTestManager.isNewConfig()


        if (isNewConfig) {
            Analytics.setHomePage(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), "")

            var iJSInterface = ARouter.getInstance()
                .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), config?.gamePageUrl ?: "")
                .withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true)
                ?.navigation()


            // navigation() can return any routed object or null; only a LayoutBaseFragment reaches
            // the callback, and anything else is silently dropped.
            if (iJSInterface is LayoutBaseFragment) {
                fragmentCallback?.onFragmentCreated(iJSInterface as LayoutBaseFragment)
            }

            return
        }

        if(config != null){
            val pageUrlArraignmentHead = config.pageUrlArraignmentHead
            if(pageUrlArraignmentHead != null){

                // The home page is recorded with the URL before a route is chosen, so it is logged
                // even if navigation produces no fragment.
                Analytics.setHomePage(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    config.pageUrlArraignmentHead)
                
                // 链接包含任一指定关键字时使用专用路由加载
                if (pageUrlArraignmentHead.contains(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())) || pageUrlArraignmentHead.contains(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))) {
                    // The early return below keeps the default Uri route from also being opened
                    // for keyword URLs.
                    var iJSInterface = ARouter.getInstance()
                        .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                        .withString(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), pageUrlArraignmentHead)
                        ?.navigation()

                    if (iJSInterface is LayoutBaseFragment) {
                        fragmentCallback?.onFragmentCreated(iJSInterface as LayoutBaseFragment)
                    }
                    return
                }
                
                // 默认使用普通方式加载
                var iJSInterface = ARouter.getInstance()
                    .build(Uri.parse(pageUrlArraignmentHead))!!
                    ?.navigation()

                // Default case: the page URL itself is parsed as the ARouter route, so it must
                // match a registered path for a fragment to come back.
                if (iJSInterface is LayoutBaseFragment) {
                    fragmentCallback?.onFragmentCreated(iJSInterface as LayoutBaseFragment)
                }
            }
        }


    }

    override fun showTabGuide(
        activity: Activity?,
        tabShowListener: Runnable?,
        customTabShowListener: Runnable?
    ) {
        return
    }

    override fun handleBackPressed(context: Activity): Boolean {

        return false
    }

    override fun hasAgree(): Boolean {


        return false
    }

    override fun getActionCallback(): ActionCallback2? {

        return null
    }

    override fun isMusicEnabled(): Boolean? {


        return null
    }

    override fun hasRequestSucceed(): Boolean {


        return false
    }

    /**
     * Returns no fragment; the main fragment comes only from loadMainFragment's callback.
     */
    override fun createMainFragment(config: RemoteConfig?): LayoutBaseFragment? {

        return null
    }

    override fun isSignInEnabled(): Boolean {
        return false
    }

    override fun handleConfigInfo(json: JSONObject?) {
        this.fallbackService.handleConfigInfo(json)
    }

    /**
     * Clears the flag set in onMainResume after the base pause handling.
     */
    override fun onMainPause(activity: Activity) {
        super.onMainPause(activity)
        resumed = false
    }

    override fun checkFlutter(): Boolean {


        return false
    }

    override fun getVersionName(): String? {


        return this.fallbackService.getVersionName()
    }

    override fun handleGameInfo(json: JSONObject?) {
        json?.optJSONObject(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }


    override fun onDailyVisit(
        context: Activity?
    ) {
        // Increments the stored daily count on each call, so repeated visits on one day each
        // count.
        RedPacketStore.incrementDailyCount()
    }

    override fun isWithdrawEnabled(): Boolean {

        return false
    }

    override fun isWidgetEnabled(): Boolean {

        return false
    }

    override fun openPage(activity: Activity?) {

        return
    }

    override fun init(context: Context?) {

        return
    }

    override fun isTabBarEnabled(): Boolean {


        return true
    }

    override fun handlePushInfo(json: JSONObject?) {


        return
    }

    override fun onMainDestroy() {
        super.onMainDestroy()
    }

    /**
     * Sets a full-screen window with light status bar icons (light mode off) and a white
     * navigation bar taken from R.color.color_ffffff.
     */
    override fun setupMainWindow(activity: Activity) {

        WindowUtils.applyFullScreen(activity)
        BarUtils.setStatusBarLightMode(activity, false)
        BarUtils.setNavBarColor(
            activity,
            ContextCompat.getColor(
                activity,
                R.color.color_ffffff
            )
        )
    }

    override fun checkBeforeEnter(
        
        activity: Activity,
        callback: Runnable
    ) {
        // Enters at once on the calling thread, with no checks before the callback.
        callback.run()
    }

    /**
     * After the base handling and the stored agreement time, queued tasks run on the calling
     * thread in insertion order and the list is then cleared. A task that throws stops the loop
     * and leaves the list uncleared.
     */
    override fun onPrivacyAgreed(sst: String) {
        super.onPrivacyAgreed(sst)

        Analytics.setAgreePrivacyTimeMillis(System.currentTimeMillis())
        if (!pendingTasks.isEmpty()) {
            for (r in pendingTasks) {
                r.run()
            }
            pendingTasks.clear()
        }
    }

    override fun isNotificationEnabled(): Boolean? {


        return null
    }

    /**
     * Returns null under the new config. Otherwise the cached callback posts a sticky
     * LoginStateEvent and reports the home page on every result, whether success is true, false or
     * null.
     */
    override fun getLoginCallback(): Callback<Boolean>? {
        if (AbTestManager.getInstance().isNewConfig()) {
            return null
        }
        if (loginStateCallback == null) {
            loginStateCallback = object : Callback<Boolean> {
                override fun onResult(success: Boolean?) {
                    EventBus.getDefault().postSticky(LoginStateEvent())
                    Analytics.reportHomePage()
                }
            }
        }
        return loginStateCallback
    }

    override fun onSplashActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        return
    }

    /**
     * Records an insert-time miss before setting the pass state for the closed case, after base
     * handling.
     */
    override fun onSplashAdClose(json: JSONObject?) {
        super.onSplashAdClose(json)
        Analytics.recordInsertTimeMiss()
        Analytics.setSplashAdPassState(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun showAd(
        adParams: AdParams?
    ) {
        return
    }


}
