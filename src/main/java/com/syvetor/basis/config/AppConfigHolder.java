/*
 * Process-wide singleton holding the one AppBuildConfig that code reads through getInstance().
 */
package com.syvetor.basis.config;

public class AppConfigHolder {

    private static final AppConfigHolder instance = AppConfigHolder.InstanceHolder.instance;

    /**
     * This stays null until setAppBuildConfig runs, and it is not volatile.
     */
    public AppBuildConfig appBuildConfig;

    public static AppConfigHolder getInstance() {
        return instance;
    }

    public void setAppBuildConfig(AppBuildConfig iAppBuildConfig){
        appBuildConfig = iAppBuildConfig;
    }

    public AppBuildConfig getAppBuildConfig() {
        return appBuildConfig;
    }

    private AppConfigHolder(){

    }

    private static class InstanceHolder {
        private static final AppConfigHolder instance = new AppConfigHolder();
    }
}
