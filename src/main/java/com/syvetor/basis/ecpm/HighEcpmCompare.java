/*
 * Maps the JSON rule that compares the current ecpm with the average of the last recentTimes
 * history entries, scaled by beyondPercent and a further decrypted factor.
 */
package com.syvetor.basis.ecpm;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class HighEcpmCompare {
    //最近次数
    @JSONField(name = "recentTimes")
    public int recentTimes;
    // 超过百分比
    @JSONField(name = "beyondPercent")
    public String beyondPercent;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + recentTimes + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + beyondPercent + '\'' + '}';
    }
}
