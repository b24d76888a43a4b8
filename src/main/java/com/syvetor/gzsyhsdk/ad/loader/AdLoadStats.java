/*
 * Carries mutable state across one ad load, so the loader can read back the flags, counts, start
 * times and session record it set earlier; nothing here synchronizes access.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import android.os.SystemClock;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;

/**
 * 加载生命周期的临时状态
 */
public class AdLoadStats {
    private boolean hasUploadAdUnitRequestEvent;
    private int adLoadedSuccessCount;
    /**
     * Set only through setStartRequestTimeMillis and stays 0 until then.
     */
    private long startRequestTimeMillis;
    // 用于耗时统计
    private long startRequestAdSourceElapsedRealtime;
    private AdSessionRecord eventDataBean;

    public AdLoadStats() {
    }

    public long getStartRequestAdSourceElapsedRealtime() {
        return startRequestAdSourceElapsedRealtime;
    }

    public void markStartRequestAdSourceElapsedRealtime() {
        this.startRequestAdSourceElapsedRealtime = SystemClock.uptimeMillis();
    }

    public void setStartRequestAdSourceElapsedRealtime(long v) {
        this.startRequestAdSourceElapsedRealtime = v;
    }

    public int getAdLoadedSuccessCount() { return adLoadedSuccessCount; }
    public long getStartRequestTimeMillis() { return startRequestTimeMillis; }
    public void setHasUploadAdUnitRequestEvent(boolean v) { hasUploadAdUnitRequestEvent = v; }
    public void setStartRequestTimeMillis(long v) { startRequestTimeMillis = v; }
    public boolean hasUploadAdUnitRequestEvent() { return hasUploadAdUnitRequestEvent; }
    public void setEventDataBean(AdSessionRecord bean) { eventDataBean = bean; }
    public void setAdLoadedSuccessCount(int v) { adLoadedSuccessCount = v; }
    public AdSessionRecord getEventDataBean() { return eventDataBean; }
}
