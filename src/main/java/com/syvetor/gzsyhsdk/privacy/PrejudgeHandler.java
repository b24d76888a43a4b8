/*
 * Lets a caller inspect a prejudge result and answer later, through BoolCallback, whether to go
 * on.
 */
package com.syvetor.gzsyhsdk.privacy;

public interface PrejudgeHandler {


    void onPrejudge(PrejudgeNatureBean bean, BoolCallback callback);

    interface BoolCallback {
        void onResult(boolean goonDo);
    }
}
