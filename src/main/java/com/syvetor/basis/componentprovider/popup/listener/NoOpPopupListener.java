/*
 * Gives every PopupListener method an empty body, so a subclass overrides only the hooks it needs.
 */
package com.syvetor.basis.componentprovider.popup.listener;

import android.app.Activity;

import com.syvetor.basis.componentprovider.syh.bean.PopupConfig;

public class NoOpPopupListener implements PopupListener {
    /**
     * Never calls its callback, so anything waiting on the load result receives nothing.
     */
    @Override
    public void load(PopupConfig config, Callback callback) {

    }

    @Override
    public void onAttach(Activity activity) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick(String value) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
