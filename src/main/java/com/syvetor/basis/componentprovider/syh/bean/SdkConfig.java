package com.syvetor.basis.componentprovider.syh.bean;

import android.app.Activity;

/**
 * What the app hands the ad layer at start.
 */
public class SdkConfig {
    public boolean enabled;
    public boolean debug;
    public SdkOptions options;
    public Class<? extends Activity> mainActivityClass;
}
