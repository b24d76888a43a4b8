/*
 * Implements every AdListener callback with an empty body, so it can be passed wherever a listener
 * is required but no events need handling, or extended to override only the callbacks of interest.
 */
package com.syvetor.gzsyhsdk.listener;

import com.syvetor.gzsyhsdk.source.result.ResultInfo;

/**
 * @description SDK广告相关回调空实现
 */
public class EmptyAdListener implements AdListener {
    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked2() {
    }

    @Override
    public void onAdShowFailed(ResultInfo error) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdRewarded() {
    }

    @Override
    public void onAdVideoStarted() {
    }

    @Override
    public void onAdVideoCompleted() {
    }

    @Override
    public void onAdLoadFailed(ResultInfo errorInfo) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
