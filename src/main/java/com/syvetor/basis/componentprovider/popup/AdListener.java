/*
 * Base class for ad lifecycle callbacks in which every method has an empty body, so a subclass
 * overrides only the events it needs. onAdFailed carries a text message, and onAdError carries an
 * AdErrorInfo with a code and a message.
 */
package com.syvetor.basis.componentprovider.popup;

import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;

public class AdListener {
    public void onAdRequest() {
    }

    public void onAdLoaded() {
    }

    public void onAdReady() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdTimeout() {
    }

    public void onAdStart() {
    }

    public void onAdShowed() {
    }

    public void onAdExposed() {
    }

    public void onAdError(AdErrorInfo error) {
    }

    public void onAdClicked() {
    }

    public void onAdRewarded() {
    }

    public void onRewardFinish() {
    }

    public void onVideoFinish() {
    }

    public void onSkippedVideo() {
    }

    public void onAdPause() {
    }

    public void onAdClosed() {
    }

    public void onAdComplete() {
    }
}
