/*
 * Routed debug service whose init does nothing. It passes the current top activity to the panel,
 * and that activity may be null when no activity is on top.
 */
package com.syvetor.basis.componentprovider.debug;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.main.debug.DebugPanel;

/**
 * 在当前页面上打开调试面板.
 */
@Route(path = "/debug/service/panel")
public class DebugService implements IDebugService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void showDebugPanel() {
        DebugPanel.showDebugPanel(ActivityUtils.getTopActivity());
    }
}
