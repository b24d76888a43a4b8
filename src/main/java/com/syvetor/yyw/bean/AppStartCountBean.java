/*
 * Holds today's and total app start counts plus a millisecond timestamp, which fastjson maps to
 * JSON keys of the same names.
 */
package com.syvetor.yyw.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppStartCountBean {

    @JSONField(name = "userTodayAppStartCount")
    public int userTodayAppStartCount;

    @JSONField(name = "userTotalAppStartCount")
    public int userTotalAppStartCount;

    @JSONField(name = "insertTimeMiss")
    public long insertTimeMiss;
}
