/*
 * Maps an ad position id to a replacement id chosen for the device's group, and falls back to the
 * given id. The single shared instance builds its lookup table lazily on the first translate call.
 * It reads the custom args JSON from AppConfigCache, lets findValue pick the entry whose group id
 * PhoneIdHelper accepts, and parses that entry's value as a JSON string-to-string map. Once built,
 * the table is kept; until then every call tries again.
 */
package com.syvetor.basis.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * The JVM creates the instance once, when Holder is first initialized by the first getInstance
     * call.
     */
    private static class Holder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stays null until a non-empty group value parses. Once set it is never rebuilt.
     */
    private Map<String , String> configMap;
    public String translate(String posId){
        if(configMap == null){
            try {
               String  customArgs = AppConfigCache.getInstance().getCustomArgs();
                JSONObject jsonObject = new JSONObject(customArgs);
                  // optString with a null fallback, so a missing key reaches findValue as null.
                  String source=  jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),null);

              String groupContent=  findValue(source);

                String  log=StringDecryptor.decrypt(new byte[]{}, new byte[]{})+groupContent;

                // An empty or null result leaves configMap null, so the next call repeats the
                // whole lookup.
                if(!TextUtils.isEmpty(groupContent)) {
                    this.configMap = JSON.parseObject(groupContent, new TypeReference<Map<String, String>>() {
                    });
                }
            } catch (Exception e) {
                // a broken config leaves the id unmapped
            }
        }

        // A missing key or a null mapped value falls through to returning posId unchanged.
        if(configMap != null && !configMap.isEmpty()){
             if(configMap.containsKey(posId)){
                 String groupId=configMap.get(posId);
                 if(groupId != null) {

                     String  log=posId+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ groupId;
                     return groupId;
                 }
             }
        }
        return posId;
    }

    private String findValue(String groupString){
        // With no stored phone id no group can be chosen, so null is returned and translate builds
        // no table.
        if (TextUtils.isEmpty(ApiConfig.readPhoneId(AppContextHolder.getContext()))) {
            return null;
        }
        if(TextUtils.isEmpty(groupString)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // split treats its argument as a regular expression and drops trailing empty pieces.
        String[] groups=groupString.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // each entry pairs a group id with the value used for that group
        for (String group : groups) {
            String[] ids=group.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // Entries that do not split into exactly two parts are skipped, and the first accepted
            // group in list order wins.
            if(ids.length == 2){
                String id=ids[0];
                String valueId=ids[1];
                if(PhoneIdHelper.isInGroup(id)){
                    return valueId;
                }
            }
        }

       return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    private static final String CONSTANT_VALUE=StringDecryptor.decrypt(new byte[]{},new byte[]{});
}
