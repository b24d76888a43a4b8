package com.syvetor.gzsyhsdk.blackbox;

/** 结果回调
 * 参数1 是否成功
 * 参数2 附带信息
 * **/
public interface ResultCallback {
    void onResult(boolean b, String msg);
}
