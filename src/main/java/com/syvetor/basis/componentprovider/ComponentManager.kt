/*
 * One lazily created hub that hands out each service in one of three ways. Splash, config, report
 * and desk providers are built lazily once and then kept. Other parts' singletons, and new
 * objects, are fetched on every call. The remaining services are looked up through ARouter on
 * every call, by interface or by route path. The ad and YYW lookups by interface fall back to
 * empty services when nothing is found. The private constructor leaves getInstance as the only way
 * to reach the hub.
 */
package com.syvetor.basis.componentprovider

import com.syvetor.main.diagnostics.AppStarter

/**
 * The component hub: every part reaches the others' services through one instance.
 * Java: ComponentManager.Companion.getInstance(); Kotlin: ComponentManager.getInstance().
 */
class ComponentManager private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so threads that ask at the same moment still
         * share one instance.
         */
        private val manager by lazy { ComponentManager() }

        @JvmStatic
        fun getInstance(): ComponentManager = manager
    }

    // start
    fun getSdkManager(): AppStarter = AppStarter.getInstance()

    /**
     * A single SplashProvider backs both getSplashProvider and getDefaultSplashProvider, so the
     * two return the same object.
     */
    private val splashProvider by lazy { com.syvetor.basis.componentprovider.splash.SplashProvider() }

    fun getSplashProvider(): com.syvetor.basis.componentprovider.splash.ISplashProvider = splashProvider

    fun getDefaultSplashProvider(): com.syvetor.basis.componentprovider.splash.ISplashProvider = splashProvider

    // basis core
    private val configProvider by lazy { com.syvetor.basis.componentprovider.config.AppConfigProvider() }

    /**
     * Built on the first call and kept for later calls.
     */
    fun getConfigProvider(): com.syvetor.basis.componentprovider.config.IConfigProvider = configProvider

    /**
     * Returns the counter's own singleton; this hub keeps no reference to it.
     */
    fun getSplashShowRecorder(): com.syvetor.gzsyhsdk.cache2.PositionShowCounter =
        com.syvetor.gzsyhsdk.cache2.PositionShowCounter.getInstance()

    // basis services
    private val reportProvider by lazy { com.syvetor.basis.componentprovider.report.ReportService() }

    /**
     * A single ReportService, built lazily and shared by every caller.
     */
    fun getReportProvider(): com.syvetor.basis.componentprovider.report.IReportService = reportProvider

    /**
     * Looked up by interface on every call; DebugService is the class that registers for it by
     * route.
     */
    fun getDebugService(): com.syvetor.basis.componentprovider.debug.IDebugService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(com.syvetor.basis.componentprovider.debug.IDebugService::class.java)

    /**
     * A new LogComponent on each call; it has no fields, so each one does the same directory scan
     * when asked.
     */
    fun getLogComponent(): com.syvetor.basis.componentprovider.debug.ILogComponent =
        com.syvetor.basis.componentprovider.debug.LogComponent()

    // ads
    fun getAdProvider(): com.syvetor.basis.componentprovider.gzsyh.IGZSyhService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(com.syvetor.basis.componentprovider.gzsyh.IGZSyhService::class.java)
            ?: com.syvetor.basis.componentprovider.popup.EmptySyhService()

    // privacy, activation, logout
    fun getCommonProvider(): com.syvetor.basis.componentprovider.common.ICommonProvider =
        com.syvetor.gzsyhsdk.init.RemoteConfigLoader()

    /**
     * Returns the PrivacyManager singleton as the consent component.
     */
    fun getConsentComponent(): com.syvetor.basis.componentprovider.consent.IConsentComponent =
        com.syvetor.gzsyhsdk.privacy.PrivacyManager.getInstance()

    // main, hongbao, web, account
    fun getMainService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/main_business/service/main").navigation() as com.syvetor.basis.componentprovider.main.IMainBusinessService

    /**
     * Like getMainService, this is looked up by route path and cast with a plain as, so a null or
     * mismatched lookup throws instead of falling back.
     */
    fun getYYWBusinessService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/yyw_business/service/main").navigation() as com.syvetor.basis.componentprovider.yyw.IYYWBusinessService

    /**
     * Same pattern for the web route: a lookup by path followed by a cast that throws on null.
     */
    fun getWebService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/web_business/service/main").navigation() as com.syvetor.basis.componentprovider.web.IWebBusinessService

    /**
     * The LoginManager singleton serves as the account service.
     */
    fun getAccountProvider(): com.syvetor.basis.componentprovider.account.IAccountService =
        com.syvetor.account.login2.LoginManager.getInstance()

    /**
     * AppInfoService is referenced as a value, not constructed, so every call returns the same
     * object.
     */
    fun getAppProvider(): com.syvetor.basis.componentprovider.app.IAppService = com.syvetor.main.diagnostics.AppInfoService

    // no push module is routed: null until one is
    fun getPushService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(com.syvetor.basis.componentprovider.push.IPushService::class.java)

    // yyw wallpaper, start flow
    fun getYYWService(): com.syvetor.basis.componentprovider.yyw.IYYWService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(com.syvetor.basis.componentprovider.yyw.IYYWService::class.java)
            ?: com.syvetor.basis.componentprovider.yyw.YYWEmptyService()

    /**
     * Returns the WallpaperController singleton as its component interface.
     */
    fun getWallpaperComponent(): com.syvetor.yyw.wallpager.WallpaperComponent =
        com.syvetor.yyw.wallpager.WallpaperController.getInstance()

    // yyw widgets, notifications
    private val deskProvider by lazy { com.syvetor.yyw.deskcomponent.DeskProvider() }

    /**
     * One lazily built DeskProvider backs both this getter and getFloatModuleService.
     */
    fun getDeskProvider(): com.syvetor.basis.componentprovider.desk.IDeskProvider = deskProvider

    /**
     * The same object as getDeskProvider, seen through the float-module interface.
     */
    fun getFloatModuleService(): com.syvetor.basis.componentprovider.desk.IFloatModuleService = deskProvider
}
