package com.syvetor.hongbao.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.callback.ResultCallback
import com.syvetor.basis.componentprovider.main.config.RemoteConfig
import com.syvetor.basis.componentprovider.web.IWebBusinessService
import com.syvetor.basis.componentprovider.web.WebBridge
import com.syvetor.hongbao.web.HBWebInterface

/**
 * WebBusinessService 实现, 通过 HBWebInterface 提供h5容器层.
 */
@Route(path = "/web_business/service/main")
class HBWebBusinessService : IWebBusinessService {

    override fun init(context: Context?) {

    }


    override fun createWebInterface(): WebBridge {
        return HBWebInterface()
    }

    override fun onUserIdChanged(oldUserId: String?) {
    }

    override fun requestPageUrl(callback: Callback<String>) {
        ComponentManager.getInstance().getMainService().requestAppInfo(object : ResultCallback {
            override fun onResult(resultId: String?) = callback.onResult(null)
            override fun onDataReady(mainConfig: RemoteConfig?) = callback.onResult(mainConfig?.gamePageUrl)
        })
    }
}
