// Stand-in for Pangle/GroMore TTCustomController (not served): the privacy answers an app gives the SDK.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTCustomController {
    boolean isCanUseLocation();

    boolean alist();

    boolean isCanUsePhoneState();

    String getAndroidId();

    boolean isCanUseAndroidId();

    boolean isCanUseWifiState();

    Map<String, Object> userPrivacyConfig();
}
