/*
 * Single-method callback that delivers a PrejudgeDetailBean to its receiver.
 */
package com.syvetor.gzsyhsdk.privacy;

public interface PrejudgeDetailCallback {
    void onResult(PrejudgeDetailBean bean);
}
