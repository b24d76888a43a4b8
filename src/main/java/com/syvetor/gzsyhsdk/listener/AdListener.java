/*
 * Defines the events an ad reports back to SDK users, from loading through showing, clicks, video
 * playback, reward and closing; the two failure callbacks carry a ResultInfo describing the error.
 */
package com.syvetor.gzsyhsdk.listener;

import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/**
 * @description SDK广告相关回调
 */
public interface AdListener {
    /**
     * 广告展示回调
     */
    void onAdShown();

    /**
     * 广告点击类型回调
     */
    void onAdClicked2();

    void onAdShowFailed(ResultInfo error);

    /**
     * 广告关闭回调
     */
    void onAdClosed();

    /**
     * 激励视频广告激励回调
     */
    void onAdRewarded();

    void onAdVideoStarted();

    void onAdVideoCompleted();

    /**
     * 广告加载失败回调
     */
    void onAdLoadFailed(ResultInfo errorInfo);

    /**
     * 广告加载成功回调
     */
    void onAdLoaded();

    /**
     * 视频跳过
     */
    void onSkippedVideo();
}
