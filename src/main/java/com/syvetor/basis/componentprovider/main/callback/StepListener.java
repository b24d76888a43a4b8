/*
 * Listener for a multi-step flow, notified at start, at each next step, on finish and on
 * cancellation.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface StepListener {
    void onStart();
    void onNext();
    void onFinish();
    void onCancel();
}
