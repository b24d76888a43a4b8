/*
 * Decorates another download listener. Start, completion and errors pass straight through.
 * Progress is throttled, so the wrapped listener gets one call per whole-percent change.
 */
package com.syvetor.basis.net.download.update;

import apkupdate.plugin.download.core.callback.DownloadListener;

import java.io.File;

/**
 * 转发下载事件, 进度只在百分比变化时转发.
 */
public class ProgressListenerWrapper implements DownloadListener {
    private final DownloadListener listener;
    /**
     * Starts at -1 before any progress, so the first known percent is always forwarded.
     */
    private long lastPercent = -1;

    public ProgressListenerWrapper(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onProgress(long current, long total) {
        long percent = total > 0 ? current * 100 / total : -1;
        // Unknown totals always pass. Example with total 1000: current 5 and current 9 both give
        // 0, so only the first is forwarded; current 10 gives 1 and is forwarded.
        if (percent != lastPercent || total <= 0) {
            lastPercent = percent;
            listener.onProgress(current, total);
        }
    }

    @Override
    public void onComplete(File file) {
        listener.onComplete(file);
    }

    @Override
    public void onError(Throwable t) {
        listener.onError(t);
    }
}
