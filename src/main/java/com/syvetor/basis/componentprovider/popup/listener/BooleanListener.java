/*
 * Delivers a boolean result and a separate completion signal.
 */
package com.syvetor.basis.componentprovider.popup.listener;

public interface BooleanListener {
    void onResult(boolean data);

    void onComplete();
}
