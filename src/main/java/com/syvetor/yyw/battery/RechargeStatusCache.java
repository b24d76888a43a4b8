/*
 * Keeps two charging timestamps as a JSON string in MMKV, using one decrypted string both as the
 * MMKV instance id and as the entry key. load and save only proceed with a non-null context, which
 * they otherwise do not use.
 */
package com.syvetor.yyw.battery;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;

public class RechargeStatusCache {

    public static final String cacheKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @JSONField(name = "lastChargingTime")
    public long lastChargingTime;

    @JSONField(name = "chargingTime")
    public long chargingTime;


    public static RechargeStatusCache load(Context context) {
        if (context == null) {
            return null;
        }

        RechargeStatusCache o = JSON.parseObject(MmkvProvider.getInstance().getMmkv(cacheKey).getString(cacheKey, null), RechargeStatusCache.class);
        // A missing entry parses to null and is replaced by a fresh instance with both times at
        // zero.
        return o != null ? o : new RechargeStatusCache();
    }

    static boolean save(Context context, RechargeStatusCache rechargeStatusCache) {
        if (context == null) {
            return false;
        }
        return MmkvProvider.getInstance().getMmkv(cacheKey).encode(cacheKey, JSON.toJSONString(rechargeStatusCache));
    }
}
