/*
 * App config source: load without a result, a request with a success flag, and a reporting switch.
 */
package com.syvetor.basis.componentprovider.config;

import com.syvetor.basis.callback.Callback;

public interface IConfigProvider {
    void load();

    void requestAppConfig(Callback<Boolean> callback);

    boolean isPageStackReportEnabled();
}
