/*
 * Builds a Route debug panel with one edit item whose typed text is opened as an ARouter path from
 * the given activity.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;

/**
 * Opens the ARouter path typed in.
 */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Route").appendItem(new DebugModelItemEditFac().create(
                new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public String defaultValue() {
                        return "";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String newValue) {
                        // Unlike the Jump panel, the text goes to build as a plain path string
                        // with no Uri parsing, so it takes the path form such as
                        // /main/main/AdPageActivity2.
                        ARouter.getInstance().build(newValue).navigation(activity);
                        return false;
                    }

                    @Override
                    public String showTitle() {
                        return "ARouter path";
                    }
                }));
    }
}
