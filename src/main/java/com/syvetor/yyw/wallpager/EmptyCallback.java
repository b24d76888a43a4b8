/*
 * A stateless singleton no-argument Kotlin function: invoking it calls a static accessor on the
 * red pocket gesture listener and returns null.
 */
package com.syvetor.yyw.wallpager;

import kotlin.jvm.functions.Function0;

public final class EmptyCallback implements Function0 {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    private EmptyCallback() {
    }

    @Override
    public final Object invoke() {
        WallpaperRedPocketView.RedPocketGestureListener.access$8200();
        return null;
    }
}
