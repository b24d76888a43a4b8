/*
 * Emits device and activation details in debug builds only: every method returns at once unless
 * DebugConfig.isDebug() is true. In debug builds each method picks a branch from its arguments,
 * such as the Android ID setting, whether a blocked package or an activation bean is given, or
 * success. It then passes byte arrays to StringDecryptor and joins some results with the given
 * values, such as status, message or the cached session id.
 */
package com.syvetor.gzsyhsdk.device;

import android.text.TextUtils;

import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig;
import com.syvetor.gzsyhsdk.privacy.PrejudgeDetailBean;
import com.syvetor.gzsyhsdk.privacy.PrivacyManager;
import com.syvetor.vipgift.StringDecryptor;

public class DeviceReporter {
    public static void initDeviceInfo(boolean isDisableAndroidId) {
        if (!DebugConfig.isDebug()) return;
        // The first branch runs only when neither the argument nor PrivacyManager disables the
        // Android ID; either one being set selects the second branch.
        if (!isDisableAndroidId && !PrivacyManager.getInstance().isAndroidIdDisabled()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    public static void reportActivate(PrejudgeDetailBean deviceActivateBean, String blackPkg) {
        if (!DebugConfig.isDebug()) return;
        // A null or empty package name skips this block; the bean block below is checked on its
        // own, so both, one or neither may run.
        if (!TextUtils.isEmpty(blackPkg)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + blackPkg;
        }
        if (deviceActivateBean != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + deviceActivateBean.status + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + deviceActivateBean.message;
        }
    }

    public static void reportResult(boolean isSuccess) {
        if (!DebugConfig.isDebug()) return;
        if (isSuccess) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + GZSyhManager.Companion.getInstance().getCachedSessionId();
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    public static void reportParams(SdkConfig params) {
        if (!DebugConfig.isDebug()) return;
    }

}
