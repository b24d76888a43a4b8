/*
 * Static helpers that keep per-package string values in one MMKV instance. Each key is a fixed
 * prefix plus a package field read from the given JSON object. Reads fall back to ConfigReader
 * when the store yields only the default.
 */
package com.syvetor.basis.kvstore;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class KvStore {
    private static final String storeId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static boolean putValue(JSONObject config) {
        // optString returns an empty string for a missing field, so a config without it uses the
        // bare prefix as the key.
        String pkg = config.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String value = config.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeId);
        if (mmkv != null) {
            return mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pkg, value);
        }
        // Returns false when no MMKV instance is available; otherwise it returns the result of
        // encode.
        return false;
    }

    public static String getValue(JSONObject config) {
        String pkg = config.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String defaultValue = config.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeId);
        String mmkVvalue = "";
        if (mmkv != null) {
            mmkVvalue = mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pkg, defaultValue);
        }
        // Any result equal to the default sends the lookup to ConfigReader under the same key.
        // This covers a missing key and also a stored value equal to the default; for example,
        // with default "" and "" stored, ConfigReader is still asked.
        if (defaultValue.equals(mmkVvalue)) {
            //如果MMKV中没有值，从ConfigReader中获取值
            return ConfigReader.getInstance(AppContextHolder.getContext())
                    .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pkg, defaultValue);
        } else {
            return mmkVvalue;
        }
    }

    public static void removeValue(JSONObject config) {
        String pkg = config.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(storeId);
        if (mmkv != null) {
            // Removes only the MMKV entry; a value ConfigReader supplies for the same key will
            // still be returned by getValue.
            mmkv.remove(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pkg);
        }
    }
}
