/*
 * Hooks a popup uses as it loads from a PopupConfig, attaches to an Activity, shows, and handles
 * clicks and back presses.
 */
package com.syvetor.basis.componentprovider.popup.listener;

import android.app.Activity;

import com.syvetor.basis.componentprovider.syh.bean.PopupConfig;

public interface PopupListener {
    void load(PopupConfig config, Callback callback);

    void onAttach(Activity activity);

    void onShow();

    void onClick(String value);

    boolean onBackPressed();

    /**
     * load answers through this with a single string value.
     */
    interface Callback {
        void onResult(String value);
    }
}
