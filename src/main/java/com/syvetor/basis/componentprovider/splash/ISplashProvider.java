package com.syvetor.basis.componentprovider.splash;

/**
 * Splash ad codes: the configured ones and the build's defaults behind them.
 */
public interface ISplashProvider {
    boolean isSplashDisabled();

    String getSplashDCode();

    String getSplashDhCode();

    boolean isDefaultSplashDisabled();

    String getDefaultSplashDCode();

    String getDefaultSplashDhCode();
}
