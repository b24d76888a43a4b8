package com.syvetor.basis.componentprovider.main;

import com.syvetor.basis.componentprovider.main.callback.VoidCallback;
import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.basis.model2.RunnableHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands launch requests and their callbacks to the home page, which subscribes to both events.
 */
public class PageManager {

    public void startLaunch(LaunchConfig config) {
        EventBus.getDefault().post(config);
    }

    public void addCallback(VoidCallback callback) {
        EventBus.getDefault().post(new RunnableHolder(callback::onVoid));
    }
}
