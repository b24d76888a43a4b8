/*
 * Holds wallpaper and widget request counters and the last widget request time, together with a
 * date string. newOne fills date with the current date, formatted by a pattern from
 * StringDecryptor.
 */
package com.syvetor.yyw.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Date;

@Keep
public class RequestWallpaperWidgetBean {

    @JSONField(name = "date")
    public String date;

    @JSONField(name = "wallpaperRequestCount")
    public int wallpaperRequestCount;

    @JSONField(name = "widgetRequestCount")
    public int widgetRequestCount;

    @JSONField(name = "lastWidgetRequestTime")
    public long lastWidgetRequestTime;

    /**
     * Only date is set here; the counts and the time keep their default of 0.
     */
    public static RequestWallpaperWidgetBean newOne() {
        RequestWallpaperWidgetBean bean = new RequestWallpaperWidgetBean();
        bean.date = TimeUtils.date2String(new Date(), StringDecryptor.decrypt(new byte[]{},
        new byte[]{}));
        return bean;
    }
}
