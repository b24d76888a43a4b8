package com.syvetor.basis.componentprovider.splash;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AbTestManager;

/**
 * The splash switch comes from the A/B flags; no code is configured apart from the build's ad position.
 */
public class SplashProvider implements ISplashProvider {

    @Override
    public boolean isSplashDisabled() {
        return !AbTestManager.getInstance().isSplashEnabled();
    }

    @Override
    public String getSplashDCode() {
        return null;
    }

    @Override
    public String getSplashDhCode() {
        return null;
    }

    @Override
    public boolean isDefaultSplashDisabled() {
        return false;
    }

    @Override
    public String getDefaultSplashDCode() {
        return AppConfig.AD_POS_ID;
    }

    @Override
    public String getDefaultSplashDhCode() {
        return AppConfig.AD_POS_ID;
    }
}
