/*
 * Stores a debug ECPM string in MediaStoreSettings under one key and provides an edit item that
 * shows and replaces it; getEcpm returns an empty string when none is stored.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;

/**
 * Debug ECPM that the ad probe reports instead of loading an ad.
 */
public class InformationEdit {

    private static final String ECPM_KEY = "main_debug_ecpm";

    public static String getEcpm() {
        return MediaStoreSettings.getInstance().getString(ECPM_KEY, "");
    }

    public static DebugModelItem getEditItem(Activity activity) {
        return new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
            @Override
            public String defaultValue() {
                // The field opens on the stored value, so an earlier entry shows again.
                return getEcpm();
            }

            @Override
            public boolean onChangeValue(Context context, String newValue) {
                // Stored as typed with no number parsing, so non-numeric text is kept too.
                MediaStoreSettings.getInstance().putString(ECPM_KEY, newValue);
                return true;
            }

            @Override
            public String showTitle() {
                return "ECPM";
            }
        });
    }
}
