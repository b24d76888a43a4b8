package com.syvetor.vipgift.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.config.AppConfigHolder;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.main.diagnostics.AppStarter;
import com.syvetor.vipgift.VipGiftBuildConfig;

/**
 * Application delegate: the manifest's Application creates it and hands it its onCreate.
 */
public class BaseApplication {

    protected final Application application;

    public BaseApplication(Application application) {
        this.application = application;
    }

    /**
     * The holders are set as soon as the Application has its context: the system may create manifest receivers
     * before onCreate, and their static parts read them.
     */
    public void attachBaseContext() {
        AppContextHolder.init(application);
        AppConfigHolder.getInstance().setAppBuildConfig(new VipGiftBuildConfig(application));
    }

    public void onCreate() {
        if (DebugConfig.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        AppStarter.getInstance().initApp();
        initComponents();
    }

    public void initComponents() {
    }
}
