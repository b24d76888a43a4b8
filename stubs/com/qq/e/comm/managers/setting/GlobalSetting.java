// Stand-in for Tencent GDT GlobalSetting (not served): the plain SDKs init no GDT network, so the setting is unused.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setConvOptimizeInfo(Map<String, Boolean> info) { }
}
