/*
 * Opens a debug panel after a runtime permission request succeeds. On grant, it assembles debug
 * models from local builders, the main service, the ad provider and the log component into
 * DebugTools and shows them. On denial, it explains why instead.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.DebugManager;
import com.syvetor.debugtool.DebugTools;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

/**
 * 调试面板
 */
public class DebugPanel {

    public static void showDebugPanel(final Activity activity) {
        // The rationale handler re-requests the permission via chain.again(true), and the request
        // runs with a fullscreen theme.
        PermissionUtils.permission(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).rationale((activity1, chain) -> chain.again(true)).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                DebugModel model = InformationDisplay.getDebugModel(activity);
                DebugModel model1 = new DebugCreateRoute().getDebugModel(activity);
                DebugModel model2 = new DebugCreateJump().getDebugModel(activity);
                DebugModel model3 = new DebugCreateJumpAd().getDebugModel(activity);
                DebugModel model4 = com.syvetor.yyw.debug.InformationEdit.buildDebugModel();

                // Starts from DebugTools.clearModels, then appends, in this fixed order: a new
                // model holding the edit item, model3, model, model1, model2, model4, then the
                // main service's model.
                DebugManager debugManager = DebugTools.clearModels(AppContextHolder.getContext()).appendModel(DebugModel.newDebugModel(AppContextHolder.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .appendItem(InformationEdit.getEditItem(activity)))
                    .appendModel(model3)
                    .appendModel(model)
                    .appendModel(model1)
                    .appendModel(model2)
                    .appendModel(model4)
                    .appendModel(ComponentManager.Companion.getInstance().getMainService().getDebugModel());

                // The ad provider and log component may return null, so each model is appended
                // only when present.
                DebugModel popupModel = ComponentManager.Companion.getInstance().getAdProvider().getDebugModel();
                if (popupModel != null) {
                    debugManager.appendModel(popupModel);
                }

                DebugModel augLogModel = ComponentManager.Companion.getInstance().getLogComponent().getLogDebugModel();
                if (augLogModel != null) {
                    debugManager.appendModel(augLogModel);
                }
                debugManager.show();

            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The permission tip is shown only when something is permanently denied. The toast
                // appears on every denial.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppContextHolder.showPermissionTip(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                ToastUtils.show(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }).theme(ScreenUtils::setFullScreen).request();

    }
}
