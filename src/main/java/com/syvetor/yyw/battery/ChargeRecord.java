/*
 * Keeps a charge tally across restarts as one fastjson string in MMKV. The class's simple name is
 * both the argument to getMmkv and the key inside it, so load and save always reach the same
 * entry.
 */
package com.syvetor.yyw.battery;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.MmkvProvider;

public class ChargeRecord {

    private static final String cacheKey = ChargeRecord.class.getSimpleName();

    /**
     * Starts at -1 in a new record, and also when the stored JSON leaves this field out.
     */
    @JSONField(name = "lastCounter")
    public long lastCounter = -1;

    @JSONField(name = "totalCharged")
    public long totalCharged;

    static ChargeRecord load(Context context) {
        ChargeRecord o = JSON.parseObject(MmkvProvider.getInstance().getMmkv(cacheKey).decodeString(cacheKey, null), ChargeRecord.class);
        // Nothing stored or a null parse result gives a new record, so callers never get null.
        return o != null ? o : new ChargeRecord();
    }

    static boolean save(Context context, ChargeRecord chargeRecord) {
        return MmkvProvider.getInstance().getMmkv(cacheKey).encode(cacheKey, JSON.toJSONString(chargeRecord));
    }
}
