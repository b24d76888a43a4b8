/*
 * Second step of the entry check: once splash control parameters arrive, it applies the splash
 * config through the manager held by the earlier AppEntryCheckCallback, then reports true to the
 * caller's callback. Every value it uses is read from that earlier callback's fields.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.Callback;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.config.RemoteConfigManager;

class AppEntryValueCallback implements Callback<RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams> {
    final AppEntryCheckCallback this$0;

    AppEntryValueCallback(AppEntryCheckCallback check) {
        this.this$0 = check;
    }

    @Override
    public void onResult(RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams params) {
        // Non-null parameters go to applySplashConfigWithParams; a null result falls back to
        // applySplashConfig with the same entry name and start flags.
        if (params != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String replace = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.this$0.val$currentOpenAppEntry + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.this$0.val$isColdStartUp;
            AppEntryCheckCallback check = this.this$0;
            check.this$0.applySplashConfigWithParams(check.val$currentOpenAppEntry, check.val$isColdStartUp, check.val$isFirstAppStart, params);
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String replace2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.this$0.val$currentOpenAppEntry + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.this$0.val$isColdStartUp;
            AppEntryCheckCallback check2 = this.this$0;
            check2.this$0.applySplashConfig(check2.val$currentOpenAppEntry, check2.val$isColdStartUp, check2.val$isFirstAppStart);
        }
        // True is reported in both branches, and only after the config has been applied; a null
        // caller callback is skipped.
        Callback callback = this.this$0.val$setOpenAppEntryCallback;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
