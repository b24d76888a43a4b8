package com.syvetor.gzsyhsdk.config;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 远程开关配置
 * 基于远程配置动态控制功能开关
 */
public class RemoteFlags {

    private static Boolean primaryCache;
    private static Boolean secondaryCache;

    /**
     * 第一个开关，结果在首次读取后缓存；配置缺失或解析失败时为 false
     */
    public static boolean isPrimaryEnabled() {
        if (primaryCache != null) {
            return primaryCache;
        }
        boolean result = false;
        String argsStr = AppConfigCache.getInstance().getCustomArgs();
        if (argsStr != null) {
            try {
                JSONObject args = new JSONObject(argsStr);
                String key =  StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
                String phoneIdGroups = args.optString(key, 
                    StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    ));
                result = PhoneIdHelper.isInGroup(phoneIdGroups);
            } catch (Exception e) {
                result = false;
            }
        }
        primaryCache = result;
        return result;
    }

    /**
     * 第二个开关，结果在首次读取后缓存；配置缺失或解析失败时为 false
     */
    public static boolean isSecondaryEnabled() {
        if (secondaryCache != null) {
            return secondaryCache;
        }
        boolean result = false;
        String argsStr = AppConfigCache.getInstance().getCustomArgs();
        if (argsStr != null) {
            try {
                JSONObject args = new JSONObject(argsStr);
                String key = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
                String phoneIdGroups = args.optString(key, 
                    StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    ));
                result = PhoneIdHelper.isInGroup(phoneIdGroups);
            } catch (Exception e) {
                result = false;
            }
        }
        secondaryCache = result;
        return result;
    }

}
