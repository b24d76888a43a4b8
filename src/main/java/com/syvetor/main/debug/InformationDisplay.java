/*
 * Builds an Information debug panel: each row becomes a button labeled "name: value". Values come
 * from AppUtils and the app and account providers.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;

/**
 * Shows the app's version, channel and user ids; a tap copies the value.
 */
public class InformationDisplay {

    public static DebugModel getDebugModel(Activity activity) {
        ComponentManager manager = ComponentManager.Companion.getInstance();
        // Each row is {label, value}, read once here, so the panel shows what held when it was
        // built; the version row reads e.g. 1.2 (12).
        String[][] rows = {
                {"Version", AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")"},
                {"Channel", manager.getAppProvider().getChannel()},
                {"User id", manager.getAccountProvider().getUserId()},
                {"Client id", manager.getAccountProvider().getClientId()}};
        DebugModel model = DebugModel.newDebugModel(activity, "Information");
        for (String[] row : rows) {
            model.appendItem(new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(row[0] + ": " + row[1]) {
                @Override
                public void onClick(Context context) {
                    // Copies row[1] alone, without the label; a null id appears as "null" in the
                    // label through string concatenation.
                    ClipboardUtils.copyText(row[1]);
                }
            }));
        }
        return model;
    }
}
