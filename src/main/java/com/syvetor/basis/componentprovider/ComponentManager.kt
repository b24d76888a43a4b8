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

    // yyw wallpaper, start flow (issue 8)

    // yyw widgets, notifications (issue 9)
    private val deskProvider by lazy { com.syvetor.yyw.deskcomponent.DeskProvider() }

    fun getDeskProvider(): com.syvetor.basis.componentprovider.desk.IDeskProvider = deskProvider

    fun getFloatModuleService(): com.syvetor.basis.componentprovider.desk.IFloatModuleService = deskProvider
}
