/*
 * Builds a debug-panel model that contains a single on/off switch, whose value is persisted as a
 * string through MediaStoreSettings. The switch reads its initial state with readDebugSwitch and
 * writes changes with saveDebugSwitch, so a change survives restarts and is seen by later
 * readDebugSwitch callers.
 */
package com.syvetor.hongbao.debug;

import android.content.Context;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemSwitchFac;
import com.syvetor.vipgift.StringDecryptor;

public class JYDebug {

    private static final String debugSwitchKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String debugSwitchTitle = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * 读取debug开关
     *
     * @return boolean
     */
    public static boolean readDebugSwitch() {
        // Boolean.parseBoolean returns true only for "true" in any letter case; any other stored
        // text, or null, reads as false.
        return Boolean.parseBoolean(MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * 保存Debug开关
     *
     * @param value 开关值字符串
     */
    private static void saveDebugSwitch(String value) {
        // Callers pass Boolean.toString output, so readDebugSwitch parses back exactly what was
        // saved.
        MediaStoreSettings.getInstance().putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
    }

    /**
     * 生成 debug 模型
     *
     * @return DebugModel
     */
    public static DebugModel createDebugModel() {
        // The switch is always clickable, and it takes its starting position from the stored value
        // each time the model is built.
        DebugModelItem switchItem = new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean canClick() {
                return true;
            }

            @Override
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean defaultValue() {
                return readDebugSwitch();
            }

            @Override
            public void onChangeValue(Context context, boolean value) {
                // The new value is saved before the toast is shown.
                saveDebugSwitch(Boolean.toString(value));
                ToastUtils.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        });
        return DebugModel.newDebugModel(AppContextHolder.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).appendItem(switchItem);
    }
}
