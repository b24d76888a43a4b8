/*
 * Abstract SurfaceView base that fixes the rendering contract a wallpaper surface must provide:
 * starting, looping, pausing and redrawing, switching rendering visibility, and handling the
 * surface holder lifecycle callbacks. Each of the four constructors only passes its arguments to
 * the matching SurfaceView constructor.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class ISurfaceView extends SurfaceView {
	public ISurfaceView(Context context) {
		super(context);
	}

	public ISurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ISurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ISurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public abstract void setRenderingVisible(boolean visible);

	public abstract void startRendering(SurfaceHolder holder, ReadyCheck readyCheck);

	public abstract void requestRedraw();

	public abstract void refreshSurface();

	public abstract void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	public abstract void surfaceCreated(SurfaceHolder holder);

	public abstract void surfaceDestroyed(SurfaceHolder holder);

	public abstract void startLoop();

	public abstract void pauseRendering();

	/**
	 * Passed to startRendering together with the holder; it is a single boolean query whose
	 * meaning is set by whoever implements it.
	 */
	public interface ReadyCheck {
		boolean isReady();
	}
}
