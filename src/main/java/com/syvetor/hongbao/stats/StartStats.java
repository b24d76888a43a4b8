/*
 * Holds app start counters and an insert delay, mapped by fastjson to JSON keys; two of those keys
 * differ from the field names.
 */
package com.syvetor.hongbao.stats;

import com.alibaba.fastjson.annotation.JSONField;

public class StartStats {

    @JSONField(name = "userTotalAppStartCount")
    public int totalAppStartCount;
    @JSONField(name = "userTodayAppStartCount")
    public int todayAppStartCount;
    @JSONField(name = "insertTimeMiss")
    public long insertTimeMiss;

}
