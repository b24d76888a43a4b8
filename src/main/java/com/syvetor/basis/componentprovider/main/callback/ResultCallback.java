package com.syvetor.basis.componentprovider.main.callback;

import com.syvetor.basis.componentprovider.main.model.MainConfig;

public interface ResultCallback {
    void onResult(String resultId);
    void onDataReady(MainConfig mainConfig);
}
