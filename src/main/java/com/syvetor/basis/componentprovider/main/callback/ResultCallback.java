/*
 * Receives a result id, and separately the main RemoteConfig (the main config type, not the ad
 * one) once its data is ready.
 */
package com.syvetor.basis.componentprovider.main.callback;

import com.syvetor.basis.componentprovider.main.config.RemoteConfig;

public interface ResultCallback {
    void onResult(String resultId);
    void onDataReady(RemoteConfig mainConfig);
}
