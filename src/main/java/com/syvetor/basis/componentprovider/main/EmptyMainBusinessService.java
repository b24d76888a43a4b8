package com.syvetor.basis.componentprovider.main;

import android.content.Context;

import com.syvetor.basis.illilL.AppConfig;

public class EmptyMainBusinessService implements IMainBusinessService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getProductId() {
        return AppConfig.PRODUCT_ID;
    }

    @Override
    public String getAppName() {
        return AppConfig.appName;
    }

    @Override
    public String getChannel() {
        return AppConfig.CHANNEL;
    }
}
