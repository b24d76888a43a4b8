package com.syvetor.basis.componentprovider

import com.syvetor.main.diagnostics.AppStarter

/**
 * The component hub: every part reaches the others' services through one instance.
 * Java: ComponentManager.Companion.getInstance(); Kotlin: ComponentManager.getInstance().
 */
class ComponentManager private constructor() {

    companion object {
        private val manager by lazy { ComponentManager() }

        @JvmStatic
        fun getInstance(): ComponentManager = manager
    }

    // start (issue 2)
    fun getSdkManager(): AppStarter = AppStarter.getInstance()

    // basis core (issue 3)

    // basis services (issue 4)

    // ads (issue 5)

    // privacy, activation, logout (issue 6)
    fun getCommonProvider(): com.syvetor.basis.componentprovider.common.ICommonProvider =
        com.syvetor.gzsyhsdk.init.RemoteConfigLoader()

    fun getConsentComponent(): com.syvetor.basis.componentprovider.consent.IConsentComponent =
        com.syvetor.gzsyhsdk.privacy.PrivacyManager.getInstance()

    // main, hongbao, web, account (issue 7)
    fun getMainService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/main_business/service/main").navigation() as com.syvetor.basis.componentprovider.main.IMainBusinessService

    fun getYYWBusinessService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/yyw_business/service/main").navigation() as com.syvetor.basis.componentprovider.yyw.IYYWBusinessService

    fun getWebService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/web_business/service/main").navigation() as com.syvetor.basis.componentprovider.web.IWebBusinessService

    fun getAccountProvider(): com.syvetor.basis.componentprovider.account.IAccountService =
        com.syvetor.account.login2.LoginManager.getInstance()

    fun getAppProvider(): com.syvetor.basis.componentprovider.app.IAppService = com.syvetor.main.diagnostics.AppInfoService

    // no push module is routed: null until one is
    fun getPushService() = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(com.syvetor.basis.componentprovider.push.IPushService::class.java)

    // yyw wallpaper, start flow (issue 8)

    // yyw widgets, notifications (issue 9)
}
