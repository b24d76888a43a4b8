/*
 * Builds an Ad pages debug panel with one button per ARouter path in AD_PAGES, each labeled with
 * its path.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;

/**
 * Opens each of the app's ad pages.
 */
public class DebugCreateJumpAd {

    /**
     * Three routes; adding a path here adds a button, in array order.
     */
    private static final String[] AD_PAGES = {"/main/main/StartFlowAdPageActivity",
            "/main/main/AdPageActivity2", "/main/main/UninstallAdPageActivity"};

    public DebugModel getDebugModel(Activity activity) {
        DebugModel model = DebugModel.newDebugModel(activity, "Ad pages");
        for (String path : AD_PAGES) {
            model.appendItem(new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(path) {
                @Override
                public void onClick(Context context) {
                    // path is captured per loop pass, so each button opens its own page.
                    ARouter.getInstance().build(path).navigation(activity);
                }
            }));
        }
        return model;
    }
}
