/*
 * Holds remote settings that fastjson fills from JSON, with each JSONField name mapping one JSON
 * key onto a public field, so any key missing from the payload leaves that field at its Java
 * default.
 */
package com.syvetor.basis.componentprovider.main.config;

import com.alibaba.fastjson.annotation.JSONField;

public class RemoteConfig {
    
    /**
     * backAdInterval starts at -1 rather than 0, so a payload without this key can be told apart
     * from one that sets it to zero.
     */
    @JSONField(name = "backAdInterval")
    public int backAdInterval = -1;

    @JSONField(name = "mainScreenSwitch")
    public boolean mainScreenSwitch;

    @JSONField(name = "isDelayLoad")
    public boolean delayLoad;

    @JSONField(name = "isCloseAd")
    public boolean closeAd;

    //h5游戏页面的URL
    @JSONField(name = "gamePageUrl")
    public String gamePageUrl;

    //保活功能开关
    @JSONField(name = "openKeepAlive")
    public boolean openKeepAlive;

    //是否开启外部广告
    @JSONField(name = "openOuterAd")
    public boolean openOuterAd;

    //注销时间
    @JSONField(name = "logoffTime")
    public long logoffTime;

    //注销状态
    @JSONField(name = "logoffStatus")
    public int logoffStatus;

    //注销倒计时时长
    @JSONField(name="logoffCountdown")
    public int  logoffCountdown;
    //回调弹窗的间隔时间
    @JSONField(name="callbackPopIntervalSec")
    public int callbackPopIntervalSec;

    @JSONField(name="pageUrlArraignmentHead")
    public String pageUrlArraignmentHead;
}
