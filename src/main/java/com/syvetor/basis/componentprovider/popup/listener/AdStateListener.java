/*
 * Reports ad progress through three int states (idle, loading and done) plus a separate finish
 * signal.
 */
package com.syvetor.basis.componentprovider.popup.listener;

/**
 * 广告状态
 */
public interface AdStateListener {
    /**
     * 空闲
     */
    int STATE_IDLE = 0;

    /**
     * 正在加载
     */
    int STATE_LOADING = 1;

    /**
     * 完结
     */
    int STATE_DONE = 2;

    void onStateChanged(int state);

    void onFinish();
}
