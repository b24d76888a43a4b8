/*
 * Holds an app-start count for today, a total start count and an insert time, which fastjson maps
 * to the JSON names in the annotations.
 */
package com.syvetor.yyw.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppStartRecord {

    @JSONField(name = "userTodayAppStartCount")
    public int todayStartCount;

    @JSONField(name = "userTotalAppStartCount")
    public int totalStartCount;

    @JSONField(name = "insertTimeMiss")
    public long insertTime;

}
