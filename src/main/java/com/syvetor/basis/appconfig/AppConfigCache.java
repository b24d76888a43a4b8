/*
 * Caches app configuration strings and parsed app-id settings in memory, backed by one MMKV store
 * so that values survive restarts. Getters return their field and reload it from the store while
 * it is empty. Setters ignore empty input and write both the field and the store. On a miss, the
 * async getters ask the config provider to request the app config and then read the getter again.
 */
package com.syvetor.basis.appconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.kvstore.KvStore;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class AppConfigCache {
    /**
     * These are the store keys. Each cached field is persisted under its own key, and
     * appCommonInfoKey holds the raw common-info JSON that getAppInfo parses.
     */
    private static final String unusedKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    private static final String otherConfigKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    private static final String customArgsKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    private static final String yywConfigKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    private static final String appCommonInfoKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    private static final String oceanAppIdKey = StringDecryptor.decrypt(new byte[]{},new byte[]{});

    private String otherConfig;
    private String customArgs;
    private String yywConfig;
    private String oceanAppId;
    private AppIdConfig appIdConfig;
    /**
     * Opened once per instance and shared by every getter and setter.
     */
    private final MMKV store = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{},new byte[]{}));

    /**
     * Holder idiom: class initialization creates the instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static final AppConfigCache instance = new AppConfigCache();
    }

    public static AppConfigCache getInstance() {
        return InstanceHolder.instance;
    }

    public void getCustomArgsAsync(Callback<String> callback) {
        String customArgs = getCustomArgs();
        if(!TextUtils.isEmpty(customArgs)){
            callback.onResult(customArgs);
            return;
        }
        // On a cache miss, the Boolean result is ignored and getCustomArgs is read again, so the
        // callback gets whatever the request stored, which may still be empty.
        ComponentManager.Companion.getInstance().getConfigProvider().requestAppConfig(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                callback.onResult(getCustomArgs());
            }
        });
    }

    public void setAppCommonInfo(JSONObject appCommonInfo) {
        if(appCommonInfo != null){
            try {
                String appIdInfoJsonStr = appCommonInfo.toString();
                // If fastjson throws here, appIdConfig and the stored copy both keep their
                // previous values.
                appIdConfig = JSON.parseObject(appIdInfoJsonStr, AppIdConfig.class);
                // The raw string is kept so that getAppInfo can rebuild the object once the
                // in-memory field is gone.
                store.encode(appCommonInfoKey, appIdInfoJsonStr);
            }catch (Exception e){

            }
            // This runs even when parsing failed, and it goes through the singleton rather than
            // this. A missing field gives an empty string, which the setter ignores.
            getInstance().setOceanAppId(appCommonInfo.optString(StringDecryptor.decrypt(new byte[]{},new byte[]{})));
            String otherConfigStr = appCommonInfo.optString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            getInstance().setOtherConfig(otherConfigStr);
        }
    }

    public void getYywConfigAsync(Callback<String> callback) {
        if(!TextUtils.isEmpty(yywConfig)){
            callback.onResult(yywConfig);
            return;
        }
        // getYywConfig loads the stored value into yywConfig, so this branch can pass that field
        // on.
        if(!TextUtils.isEmpty(getYywConfig())){
            callback.onResult(yywConfig);
            return;
        }
        ComponentManager.Companion.getInstance().getConfigProvider().requestAppConfig(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                callback.onResult(getYywConfig());
            }
        });
    }

    public AppIdConfig getAppInfo() {
        // Only a null field triggers a reload, so a failed parse is retried on every call and the
        // result may stay null.
        if(appIdConfig == null){
            try {
                String appInfoJsonStr = store.decodeString(appCommonInfoKey);
                appIdConfig = JSON.parseObject(appInfoJsonStr, AppIdConfig.class);
            }catch (Exception e){

            }
        }
        return appIdConfig;
    }

    public String getYywConfig() {
        if(TextUtils.isEmpty(yywConfig)) {
            yywConfig = store.decodeString(yywConfigKey);
        }
        return yywConfig;
    }

    /**
     * Empty input is ignored; otherwise the value is cached, persisted and mirrored into KvStore.
     */
    public void setCustomArgs(String customArgs) {
        if(!TextUtils.isEmpty(customArgs)){
            this.customArgs = customArgs;
            store.encode(customArgsKey, customArgs);
            try {
                // Mirroring needs customArgs to be valid JSON; a parse failure is ignored after
                // the cache and store were already written.
                JSONObject customArgsObj = new JSONObject(customArgs);
                customArgsObj.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                customArgsObj.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),customArgs);
                // KvStore.putValue takes its key suffix and value from fields of this object.
                KvStore.putValue(customArgsObj);
            }catch (Exception e){
                //ignore
            }
        }
    }

    public void setOtherConfig(String otherConfig){
        // Empty input never overwrites the cached or stored value, so a setter cannot clear it.
        if(!TextUtils.isEmpty(otherConfig)){
            this.otherConfig = otherConfig;
            store.encode(otherConfigKey, otherConfig);
        }
    }

    public void setYywConfig(String yywConfig){
        if(!TextUtils.isEmpty(yywConfig)){
            this.yywConfig = yywConfig;
            store.encode(yywConfigKey, yywConfig);
        }
    }

    public String getOceanAppId(){
        if (TextUtils.isEmpty(oceanAppId)) {
            oceanAppId = store.decodeString(oceanAppIdKey);
        }
        return oceanAppId;
    }

    public void setOceanAppId(String oceanAppId){
        if(!TextUtils.isEmpty(oceanAppId)) {
            this.oceanAppId = oceanAppId;
            store.encode(oceanAppIdKey, oceanAppId);
        }
    }

    public void getOtherConfigAsync(Callback<String> callback) {
        String otherConfig = getOtherConfig();
        if(!TextUtils.isEmpty(otherConfig)){
            callback.onResult(otherConfig);
            return;
        }
        // Same miss path as getCustomArgsAsync, ending with a fresh getOtherConfig read.
        ComponentManager.Companion.getInstance().getConfigProvider().requestAppConfig(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                callback.onResult(getOtherConfig());
            }
        });
    }

    public String getOtherConfig() {
        if(TextUtils.isEmpty(otherConfig)) {
            otherConfig = store.decodeString(otherConfigKey);
        }
        return otherConfig;
    }

    /**
     * 获取扩展参数
     * */
    public String getCustomArgs() {
        if(TextUtils.isEmpty(customArgs)) {
            customArgs = store.decodeString(customArgsKey);
        }
        return customArgs;
    }
}
