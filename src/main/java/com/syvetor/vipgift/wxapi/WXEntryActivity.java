package com.syvetor.vipgift.wxapi;

/**
 * 微信回调入口: 微信按 <包名>.wxapi.WXEntryActivity 启动它.
 */
public class WXEntryActivity extends com.syvetor.basis.wx.WXEntryActivity {
}
