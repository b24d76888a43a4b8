/*
 * Single-method callback that hands a parsed PrejudgeNatureBean to its receiver.
 */
package com.syvetor.gzsyhsdk.privacy;

public interface PrejudgeCallback {

    void onResult(PrejudgeNatureBean bean);
}
