/*
 * Delivers two results in one call; the ad service's open-ad check uses it for two Booleans.
 */
package com.syvetor.basis.callback;

public interface BiCallback<A, B> {
    void onResult(A a, B b);
}
