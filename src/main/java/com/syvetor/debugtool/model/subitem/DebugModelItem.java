/*
 * Base type that DebugActivity turns into a row by calling createView on every render.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;

/**
 * 调试面板中的一项, 生成自己的视图.
 */
public abstract class DebugModelItem {
    public abstract View createView(Context context);
}
