/*
 * Carries two launch switches: whether to add a widget, and whether to show the splash screen,
 * which defaults to true.
 */
package com.syvetor.basis.model2;

public class LaunchConfig {
    /**
     * 是否显示闪屏页面
     */
    public boolean showSplashScreen = true;
    /**
     * 是否添加Widget
     */
    public boolean addWidget;

    /**
     * Leaves showSplashScreen at its default of true.
     */
    public LaunchConfig(boolean isNeedAddWidget) {
        this.addWidget = isNeedAddWidget;
    }

    public LaunchConfig(boolean isNeedAddWidget, boolean isNeedShowSplashScreen) {
        this.addWidget = isNeedAddWidget;
        this.showSplashScreen = isNeedShowSplashScreen;
    }
}
