/*
 * Builds URLs by joining a base address, a service path and a method name, and builds signed
 * bodies of the form {timestamp, sign, data}. Every setting is read first from a system property
 * and then from this class's private preferences. Common params identify the install and the
 * device through a phone id that is created once and kept.
 */
package com.syvetor.basis.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.syvetor.basis.net.constants.Constants;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.device.DeviceUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端地址与公共参数. 地址来自设置 (系统属性或本地偏好 KEY_BASE_URL), 默认指向本机.
 */
public class ApiConfig {
    public static final String KEY_BASE_URL = "api.base.url";
    public static final String KEY_DEBUG_APP_ID = "api.debug.app.id";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static final String KEY_PHONE_ID = "api.phone.id";

    /**
     * One preferences file named after this class holds both the settings and the phone id.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ApiConfig.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * The stored preference only serves as the property's default, so a system property always
     * wins; with neither set, the base URL is DEFAULT_BASE_URL.
     */
    private static String setting(String key, String defValue) {
        return System.getProperty(key, prefs(AppContextHolder.getContext()).getString(key, defValue));
    }

    public static String getBaseUrl(boolean debug) {
        return setting(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    public static boolean isTestEnvironment() {
        return DebugConfig.isDebug();
    }

    public static String getDebugAppId() {
        return setting(KEY_DEBUG_APP_ID, "");
    }

    public static String buildUrl(String base, String path, String service, boolean debug) {
        return base + path + service;
    }

    public static String buildUrl(String path, String service, boolean debug) {
        return buildUrl(getBaseUrl(debug), path, service, debug);
    }

    /**
     * 本机安装的标识 (十六进制), 首次读取时生成并保存; 用户分组取其末位.
     */
    public static synchronized String readPhoneId(Context context) {
        SharedPreferences prefs = prefs(context);
        String phoneId = prefs.getString(KEY_PHONE_ID, null);
        if (TextUtils.isEmpty(phoneId)) {
            // A random UUID with its dashes removed leaves 32 lowercase hex digits.
            phoneId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_PHONE_ID, phoneId).apply();
        }
        return phoneId;
    }

    /**
     * Fields are put one at a time and a put exception is swallowed, so a partial object can be
     * returned.
     */
    public static JSONObject buildCommonParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneId", readPhoneId(context));
            params.put("package", context.getPackageName());
            params.put("version", DeviceUtils.getAppVersionName(context));
            params.put("model", Build.MODEL);
            params.put("os", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static JSONObject buildRequestBody(JSONObject params, boolean debug) {
        // The signed text is the params JSON followed by the primary key, so params must not
        // change after this call or data and sign will disagree.
        JSONObject body = createSignedHeader(params.toString() + Constants.KEY_PRIMARY, debug);
        try {
            body.put("data", params);
        } catch (JSONException ignored) {
        }
        return body;
    }

    public static JSONObject createSignedHeader(String secret, boolean debug) {
        JSONObject header = new JSONObject();
        try {
            // The same timestamp is sent in the header and appended to the signed text.
            long timestamp = System.currentTimeMillis();
            header.put("timestamp", timestamp);
            // Hex of the MD5 digest, zero-padded to 32 digits because BigInteger drops leading
            // zeros: a digest starting with byte 0x0a yields a string starting with 0a. If hashing
            // fails, the header keeps the timestamp but has no sign.
            header.put("sign", String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest((secret + timestamp).getBytes()))));
        } catch (Exception ignored) {
        }
        return header;
    }
}
