package com.syvetor.vipgift.application;

import android.app.Application;

/**
 * The Application named in the manifest: it hands its start to VipGiftApplication.
 */
public class VipGiftApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new VipGiftApplication(this).onCreate();
    }
}
