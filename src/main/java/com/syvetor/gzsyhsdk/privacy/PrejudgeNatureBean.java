/*
 * Holds a prejudge result parsed from JSON: an enabled flag that may be overridden, a status, a
 * message, and confirm and logout flags. fromJson builds a fresh bean. fillFromJson writes into an
 * existing one, so subclasses can share the parsing.
 */
package com.syvetor.gzsyhsdk.privacy;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class PrejudgeNatureBean {

    public boolean enabled = true;
    public int status = 1;

    public String message;

    public boolean forceLogout = false;

    /**
     * When non-null this wins over enabled in isEnabled; leave it null to use the parsed value.
     */
    public Boolean enabledOverride;

    public int code;
    public boolean needConfirm;
    public long expireTime;


    public boolean isEnabled() {
        return enabledOverride != null ? enabledOverride : this.enabled;
    }

    public static PrejudgeNatureBean fromJson(JSONObject jsonObject) {
        PrejudgeNatureBean bean = new PrejudgeNatureBean();
        fillFromJson(bean, jsonObject);
        return bean;
    }

    /**
     * Null JSON leaves the bean untouched. Missing keys fall back to enabled true, status 1, both
     * flags false, and optString's default for message.
     */
    public static void fillFromJson(PrejudgeNatureBean bean, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        bean.message = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        bean.enabled = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        bean.status = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
        bean.needConfirm = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        bean.forceLogout = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    /**
     * HTTP success and server-error codes, plus negative values for local and network failures.
     */
    public interface HttpCodes {

        int CODE_OK = 200;
        int CODE_SERVER_ERROR = 500;

        int CODE_FAILED = -1;
        int CODE_NETWORK_ERROR = -2;
    }
}
