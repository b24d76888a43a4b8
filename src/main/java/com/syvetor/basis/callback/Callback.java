/*
 * Delivers one result; the config, consent and common providers use it with Boolean.
 */
package com.syvetor.basis.callback;

public interface Callback<T> {
    void onResult(T t);
}
