/*
 * Builds a Jump debug panel with one edit item; the typed text is parsed with Uri.parse and opened
 * through ARouter from the given activity.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;

/**
 * Opens the page link typed in, as the home page opens its configured page link.
 */
public class DebugCreateJump {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Jump").appendItem(new DebugModelItemEditFac().create(
                new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public String defaultValue() {
                        // Nothing typed is stored, so the field starts blank each time instead of
                        // showing the last link.
                        return "";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String newValue) {
                        // Navigation uses the activity captured by getDebugModel, not the context
                        // passed to this callback.
                        ARouter.getInstance().build(Uri.parse(newValue)).navigation(activity);
                        return false;
                    }

                    @Override
                    public String showTitle() {
                        return "Page link";
                    }
                }));
    }
}
