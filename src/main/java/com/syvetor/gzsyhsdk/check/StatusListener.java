/*
 * Callback contract for check results: a status change with one of three codes, or a finished
 * signal.
 */
package com.syvetor.gzsyhsdk.check;

/**
 * 状态变更监听器
 */
public interface StatusListener {
    /**
     * 状态常量
     */
    int STATUS_NONE = 0;
    int STATUS_PARTIAL = 1;
    int STATUS_FULL = 2;
    
    /**
     * 状态改变回调
     */
    void onStatusChanged(int newStatus);
    
    /**
     * 检测完成回调
     */
    void onCheckFinished();
}
