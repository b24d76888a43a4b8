/*
 * Base frame layout for a game loading bar. Subclasses may override the three-second loading
 * duration, and stopLoading hides the bar by setting it gone.
 */
package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseGameLoadingProgressBar extends FrameLayout {

    private static final long LOADING_DURATION = 3000L;

    /**
     * Simple name of the runtime subclass, for use as a log tag.
     */
    protected final String logTag = getClass().getSimpleName();

    public BaseGameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected long getLoadingDuration() {
        return LOADING_DURATION;
    }

    public void stopLoading() {
        setVisibility(View.GONE);
    }
}
