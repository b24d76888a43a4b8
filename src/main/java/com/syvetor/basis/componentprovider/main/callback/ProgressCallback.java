/*
 * Receives progress data as a string, and a completion signal that optionally carries an open
 * type.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface ProgressCallback {
    void setProgressData(String data);

    void complete();

    void complete(String openType);
}
