/*
 * Plain data holder that fastjson maps to the firstTime, firstDay and lastLetter JSON keys.
 */
package com.syvetor.main.stats;

import com.alibaba.fastjson.annotation.JSONField;

public class DayStats {
    @JSONField(name = "firstTime")
    public Integer firstTime;

    @JSONField(name = "firstDay")
    public Integer firstDay;

    @JSONField(name = "lastLetter")
    public String lastLetter;
}
