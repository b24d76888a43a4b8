/*
 * Clears the shared DebugManager's models and returns it, so new models can be appended in a
 * chain.
 */
package com.syvetor.debugtool;

import android.content.Context;

public class DebugTools {

    public static DebugManager clearModels(Context context) {
        return DebugManager.getInstance(context).reset();
    }

}
