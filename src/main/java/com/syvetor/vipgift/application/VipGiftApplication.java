/*
 * Starts crash reporting first, then runs the inherited component setup, then builds an enabled
 * SDK config whose debug flag follows DebugConfig and starts it through the shared
 * ComponentManager instance.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig;
import com.syvetor.basis.componentprovider.syh.bean.SdkOptions;
import com.syvetor.basis.crashreport.CrashReporter;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;

public class VipGiftApplication extends BaseApplication{

    public VipGiftApplication(Application application){
        super(application);
    }

    @Override
    public void initComponents() {

        // The crash reporter is set up before super.initComponents(), so it is already running
        // while the inherited setup and the SDK start run.
        new CrashReporter()
                .init(AppContextHolder.getContext());
        super.initComponents();
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.enabled = true;
        sdkConfig.debug = DebugConfig.isDebug();
        // The options object is created and initialized before the config is passed to
        // startWithConfig below.
        sdkConfig.options = new SdkOptions();
        sdkConfig.options.initialize();

        ComponentManager.Companion
                .getInstance()
                .getSdkManager()
                .startWithConfig(sdkConfig);
    }
}
