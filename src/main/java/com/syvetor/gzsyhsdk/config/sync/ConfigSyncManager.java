/*
 * Keeps the config text from activation in an MMKV store and returns it parsed as a JSONObject.
 * updateConfig writes the raw text, and getConfig parses it again on every call.
 */
package com.syvetor.gzsyhsdk.config.sync;

import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * 同步激活接口下发的配置，本地保存
 */
public class ConfigSyncManager {

    private static volatile ConfigSyncManager instance;
    private final MMKV store = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    public static ConfigSyncManager getInstance() {
        if (instance == null) {
            synchronized (ConfigSyncManager.class) {
                if (instance == null) {
                    instance = new ConfigSyncManager();
                }
            }
        }
        return instance;
    }

    public void updateConfig(String config) {
        // The text is written as given, so text that is not JSON only shows up later, as an empty
        // object from getConfig.
        store.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), config);
    }

    public JSONObject getConfig() {
        try {
            // When nothing is stored, the empty default fails to parse and lands in the catch, so
            // a config that was never synced and a corrupt one both read as an empty object.
            return new JSONObject(store.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ""));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
