package com.syvetor.hongbao.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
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
}
