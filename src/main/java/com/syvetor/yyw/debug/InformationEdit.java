/*
 * Backs a debug screen that reads and edits a few values kept in the MediaStoreSettings singleton,
 * each under a key that a StringDecryptor call returns. The getters read the stored string and
 * parse it, giving 0 or false when parsing fails, and the setters write a string back.
 * buildDebugModel seeds each edit item with the value its getter returns now. It wires each item's
 * change callback to a setter once the input passes validation, so every edit goes back through
 * the same store. All members are static, and the only state they share is that singleton.
 */
package com.syvetor.yyw.debug;

import android.content.Context;
import android.text.TextUtils;

import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.vipgift.StringDecryptor;

public class InformationEdit {

    private static final String POWER_LEVEL_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CHARGE_COUNTER_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ADD_STEP_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String WEB_URL_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String BOOLEAN_FLAG_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String MODEL_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * String.valueOf on a String argument resolves to the Object overload, so a null value is
     * stored as the text null rather than throwing.
     */
    private static void setAddStep(String value) {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MediaStoreSettings.getInstance().putString(key, String.valueOf(value));
    }

    /**
     * Boolean.parseBoolean gives true only for the text true in any letter case, so any other
     * stored text, or null, reads as false.
     */
    public static boolean isBooleanFlagEnabled() {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return Boolean.parseBoolean(MediaStoreSettings.getInstance().getString(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Any text that Integer.parseInt rejects, such as 12a, or a number beyond int range such as
     * 3000000000, has its stack trace printed and becomes 0.
     */
    public static int getAddStep() {
        try {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike the numeric getters, this does no parsing, and the empty string is the fallback
     * passed to getString.
     */
    public static String getWebUrl() {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return MediaStoreSettings.getInstance().getString(key, "");
    }

    /**
     * The same conversion as setAddStep applies here, so a null value becomes the text null.
     */
    private static void setChargeCounter(String value) {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MediaStoreSettings.getInstance().putString(key, String.valueOf(value));
    }

    private static void setPowerLevel(String value) {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MediaStoreSettings.getInstance().putString(key, String.valueOf(value));
    }

    /**
     * Stores value without the String.valueOf step, so the web-URL edit callback alone decides
     * what reaches the store.
     */
    private static void setWebUrl(String value) {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MediaStoreSettings.getInstance().putString(key, value);
    }

    /**
     * Follows the same parse-or-0 rule as getAddStep, and the charge-counter edit item is seeded
     * from this result.
     */
    public static int getChargeCounter() {
        try {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static void setBooleanFlag(String value) {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        MediaStoreSettings.getInstance().putString(key, value);
    }

    /**
     * Follows the same parse-or-0 rule as the other numeric getters, and the power-level edit item
     * shows this result as text.
     */
    public static int getPowerLevel() {
        try {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Each edit item is created with the value read at build time, so a page built after an edit
     * shows what was stored.
     */
    public static DebugModel buildDebugModel() {
        DebugModelItem powerLevelEdit = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getPowerLevel()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String value) {
                // An empty entry skips storing and still returns true, so the earlier stored value
                // stays in place.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Only numeric input is stored
                        Long.parseLong(value);
                        // Reached only when parseLong succeeds: 42 is stored as 42, while 4x2
                        // jumps to the catch.
                        InformationEdit.setPowerLevel(value);
                    } catch (NumberFormatException e) {
                        // Rejected input shows a message and returns false, and nothing is
                        // written.
                        ToastUtils.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });
        DebugModelItem chargeCounterEdit = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getChargeCounter()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String value) {
                // An empty entry is accepted without storing, the same as in the power-level edit.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Only numeric input is stored
                        Long.parseLong(value);
                        // Stores through setChargeCounterValue, which forwards to the private
                        // setChargeCounter.
                        InformationEdit.setChargeCounterValue(value);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });
        DebugModelItem webUrlEdit = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(getWebUrl(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String value) {
                // Non-empty values must start with the expected prefix
                if (!value.isEmpty() && !value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    ToastUtils.show(AppContextHolder.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    return false;
                }
                // This line is also reached for an empty value, so clearing the field stores an
                // empty string and getWebUrl then returns it.
                InformationEdit.setWebUrl(value);
                return true;
            }
        });

        DebugModelItem cacheModel = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
            }
        });

        // The items are appended in the order button, power level, charge counter, web URL, and
        // each appendItem call chains on the result of the one before.
        return DebugModel.newDebugModel(AppContextHolder.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).appendItem(cacheModel)
                .appendItem(powerLevelEdit)
                .appendItem(chargeCounterEdit)
                .appendItem(webUrlEdit);
    }

    /**
     * A package-private entry point that forwards to the private setChargeCounter, and the
     * charge-counter edit callback stores through it.
     */
    static void setChargeCounterValue(String value) {
        setChargeCounter(value);
    }
}
