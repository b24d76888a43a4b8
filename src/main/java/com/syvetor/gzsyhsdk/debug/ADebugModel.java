/*
 * Builds the top debug menu with four buttons. Three of them open the panels of the ADebugModel2,
 * ADebugModel5 and ADebugModel6 instances created once in the constructor. The fourth launches the
 * GroMore mediation test tool. Each call to buildDebugModel makes new buttons and a new
 * DebugModel, but every button reuses this instance's sub-models. Ad loaders cached inside a panel
 * therefore stay available when the same panel is opened again from a menu built by this object.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.vipgift.StringDecryptor;

public class ADebugModel {


    /**
     * Created once per ADebugModel and reused by every click, so each panel keeps its cached
     * loaders between openings.
     */
    private final ADebugModel2 model2;
    private final ADebugModel5 model5;
    private final ADebugModel6 model6;

    public ADebugModel() {
        model2 = new ADebugModel2();
        model5 = new ADebugModel5();
        model6 = new ADebugModel6();
    }

    public DebugModel buildDebugModel() {
        // The handler drops the passed context; the sub-model panel is built from Utils.getApp()
        // instead.
        DebugModelItem item2 = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        //信息流
                        model2.openDebugPanel();
                    }
                });
        DebugModelItem item5 = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        model5.openDebugPanel();

                    }
                });
        DebugModelItem item6 = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        model6.openDebugPanel();

                    }
                });
        DebugModelItem item7 = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
                    @Override
                    public void onClick(Context context) {
                        // Unlike the other buttons, this one uses the clicked context to launch
                        // the test tool.
                        TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
                            // The image callback is left empty, so no image is loaded for the test
                            // tool from this side.
                            @Override
                            public void ILL1l1L(ImageView imageView, String url) {
                            }
                        });  //打开GroMore的测试页面
                    }
                });
        // Items are appended in the order feed, 5, 6, then the GroMore test tool.
        return DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .appendItem(item2)
                .appendItem(item5)
                .appendItem(item6)
                .appendItem(item7)
                ;
    }


}
