/*
 * Forwards each ad callback to a list of listeners, so several observers can receive the same
 * events through one AdListener. Every method follows the same pattern. A null list makes the call
 * do nothing, null entries are skipped, and the remaining listeners are called in list order with
 * the same arguments. Nothing catches exceptions, so a listener that throws stops delivery to the
 * listeners after it.
 */
package com.syvetor.gzsyhsdk.listener;

import com.syvetor.gzsyhsdk.source.result.ResultInfo;

import java.util.List;

/**
 * @description 组合广告回调
 */
public class CompositeAdListener implements AdListener {
    /**
     * Stored as passed in, without copying, so later changes to the caller's list affect who
     * receives later events; it may be null.
     */
    private final List<AdListener> listeners;

    public CompositeAdListener(List<AdListener> aListeners) {
        this.listeners = aListeners;
    }

    @Override
    public void onAdShown() {
        // Example: with listeners [a, null, b], a.onAdShown() runs, the null entry is skipped,
        // then b.onAdShown() runs.
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        }
    }

    @Override
    public void onAdClicked2() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked2();
                }
            }
        }
    }

    @Override
    public void onAdShowFailed(ResultInfo error) {
        // Every listener receives the same error object; none gets its own copy.
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShowFailed(error);
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    @Override
    public void onAdRewarded() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdRewarded();
                }
            }
        }
    }

    @Override
    public void onAdVideoStarted() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdVideoStarted();
                }
            }
        }
    }

    @Override
    public void onAdVideoCompleted() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdVideoCompleted();
                }
            }
        }
    }

    @Override
    public void onAdLoadFailed(ResultInfo errorInfo) {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoadFailed(errorInfo);
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }
    }
}
