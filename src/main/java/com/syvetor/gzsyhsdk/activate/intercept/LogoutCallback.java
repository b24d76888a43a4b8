/*
 * Receives the outcome of a logout as one boolean, or notice that it was cancelled.
 */
package com.syvetor.gzsyhsdk.activate.intercept;

public interface LogoutCallback {

    void onResult(boolean isAppUnusable);

    void onCancelled();
}
