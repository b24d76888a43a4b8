/*
 * Receives a yes/no check result for an app entry and either goes on to fetch remote splash
 * control parameters or reports false at once. The manager, entry name, start flags and caller
 * callback are kept so AppEntryValueCallback can read them in the later splash step.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.Callback;
import com.syvetor.yyw.config.RemoteConfigManager;

class AppEntryCheckCallback implements Callback<Boolean> {
    final AppEntryManager this$0;
    final Callback<Boolean> val$setOpenAppEntryCallback;
    final String val$currentOpenAppEntry;
    final boolean val$isColdStartUp;
    final boolean val$isFirstAppStart;

    AppEntryCheckCallback(final AppEntryManager manager,
            final String currentOpenAppEntry, boolean isColdStartUp, boolean isFirstAppStart,
            Callback<Boolean> callback) {
        this.this$0 = manager;
        this.val$currentOpenAppEntry = currentOpenAppEntry;
        this.val$isColdStartUp = isColdStartUp;
        this.val$isFirstAppStart = isFirstAppStart;
        this.val$setOpenAppEntryCallback = callback;
    }

    @Override
    public void onResult(Boolean bool) {
        // Only a true result continues to the remote fetch; in that case the caller hears back
        // later, from AppEntryValueCallback.
        if (bool) {
            RemoteConfigManager.getInstance().fetchSplashControlParams(new AppEntryValueCallback(this));
        } else if (this.val$setOpenAppEntryCallback != null) {
            this.val$setOpenAppEntryCallback.onResult(false);
        }
    }
}
