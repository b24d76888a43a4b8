package com.syvetor.vipgift.application;

import android.app.Application;
import android.content.Context;

/**
 * The Application named in the manifest: it hands its start to VipGiftApplication.
 */
public class VipGiftApp extends Application {

    private VipGiftApplication delegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate = new VipGiftApplication(this);
        delegate.attachBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }
}
