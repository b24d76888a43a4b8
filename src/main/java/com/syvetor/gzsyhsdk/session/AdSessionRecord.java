/*
 * Holds the data gathered for one ad session. This covers placement, position and type
 * identifiers, result codes and messages for the ad unit, the source request and the impression,
 * impression and fill counters, and eCPM, plus public string fields that callers assign directly.
 * Three timestamps from SystemClock.uptimeMillis() mark the start, the end of the request and the
 * start of loading. The duration getters measure from these and return 0 until the matching record
 * method has run. buildAdReport() joins the report URL, request tag, SDK version and a formatted
 * server time into adReport.
 */
package com.syvetor.gzsyhsdk.session;

import android.os.SystemClock;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.DateUtils2;
import com.syvetor.vipgift.StringDecryptor;

public class AdSessionRecord {
    /**
     * Zero means not yet recorded; the duration getters treat any value of 0 or less as unset.
     * Uptime does not advance during deep sleep, so durations exclude time the device slept.
     */
    private long startTime = 0;

    private long requestEndTime = 0;
    private long loadStartTime = 0;

    /**
     * Holds whatever setAdUnitTake was given; nothing here derives it from the recorded
     * timestamps.
     */
    private long adUnitTake;

    private int adUnitResultCode;

    private String adUnitResultInfo;

    private int impressionResultCode;

    private String impressionResultInfo;

    private int adSourceRequestResultCode;

    private String adSourceRequestResultInfo;

    private int totalImpTimes;

    private int todayImpTimes;

    private int fillCount;

    private String holderSessionId;

    private String ecpm;

    private String adPlacementId;

    private String adPlacementName;

    private String adMediation;

    private String adSource;

    /**
     * The public fields in this block have no setters and are assigned directly; biddingType and
     * adjustedEcpm are also returned by getAdUnitLabel() and getDeviceEventValue().
     */
    public String adSceneTag;
    public String adPosLabel;
    public String adMediationTag;
    public String adSourceId;
    public String ecpmTag;
    public String adRequestTag;
    public String adTypeTag;
    public String adTypeLabel;
    private String adScene;
    public String adReportPrefix;
    public String adReport;
    public String adImpressionTag;
    public String sdkVersion;
    public String adReportUrl;
    public String adUnitTakeInfo;
    public String adSourceTag;
    public String adSourceImpressionTag;
    public String adUnitResultTag;
    public String adSourceResultCode;
    public String adSourceRequestTag;
    public String adSourceName;
    public String adPlacementTag;
    public String holderSessionTag;
    public String fillCountTag;
    public String sdkName;
    public String adUnitTag;
    public String adRequestLabel;
    public String adjustedEcpm;
    public String biddingType;

    private String adPosId;
    private String adPosName;
    private int adType;
    private String adTypeName;


    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getAdMediation() {
        return adMediation;
    }

    public void setAdMediation(String adMediation) {
        this.adMediation = adMediation;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public long getAdUnitTake() {
        return adUnitTake;
    }

    public void setAdUnitTake(long adUnitTake) {
        this.adUnitTake = adUnitTake;
    }

    public int getAdUnitResultCode() {
        return adUnitResultCode;
    }

    public void setAdUnitResultCode(int adUnitResultCode) {
        this.adUnitResultCode = adUnitResultCode;
    }

    public String getAdUnitResultInfo() {
        return adUnitResultInfo;
    }

    public void setAdUnitResultInfo(String adUnitResultInfo) {
        this.adUnitResultInfo = adUnitResultInfo;
    }

    public int getImpressionResultCode() {
        return impressionResultCode;
    }

    public void setImpressionResultCode(int adSourceImpressionResultCode) {
        this.impressionResultCode = adSourceImpressionResultCode;
    }

    public int getAdSourceRequestResultCode() {
        return adSourceRequestResultCode;
    }

    public void setAdSourceRequestResultCode(int adSourceRequestResultCode) {
        this.adSourceRequestResultCode = adSourceRequestResultCode;
    }

    public String getAdSourceRequestResultInfo() {
        return adSourceRequestResultInfo;
    }

    public void setAdSourceRequestResultInfo(String adSourceRequestResultInfo) {
        this.adSourceRequestResultInfo = adSourceRequestResultInfo;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    public void setTotalImpTimes(int totalImpTimes) {
        this.totalImpTimes = totalImpTimes;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getHolderSessionId() {
        return holderSessionId;
    }

    public void setHolderSessionId(String holderSessionId) {
        this.holderSessionId = holderSessionId;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public void setTodayImpTimes(int todayImpTimes) {
        this.todayImpTimes = todayImpTimes;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Calling this again overwrites the start, restarting every measurement based on it.
     */
    public void recordStartTime() {
        this.startTime = SystemClock.uptimeMillis();
    }

    public void recordRequestEndTime() {
        this.requestEndTime = SystemClock.uptimeMillis();
    }

    public void recordLoadStartTime() {
        this.loadStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Example: startTime 1000 and current uptime 1500 give 500. An unset start gives 0, and
     * Math.max keeps the result non-negative.
     */
    public long getElapsedSinceStartMillis() {
        if (startTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - startTime);
    }

    /**
     * Measures from startTime to requestEndTime, for example start 1000 and end 1350 give 350. If
     * only the request end was recorded, startTime is 0 and the result is the raw uptime at that
     * moment.
     */
    public long getRequestLatencyMillis() {
        if (requestEndTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, requestEndTime - startTime);
    }

    /**
     * This method, getLoadAgeMillis and getElapsedSinceLoadMillis all compute the current uptime
     * minus loadStartTime, or 0 if loading was never recorded. For example, loading started at
     * 2000 and uptime 2600 give 600, and the value keeps growing on later calls.
     */
    public long getWaitSinceLoadMillis() {
        if (loadStartTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public long getLoadAgeMillis() {
        if (loadStartTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public long getElapsedSinceLoadMillis() {
        if (loadStartTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public void setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
    }

    public String getAdPlacementName() {
        return adPlacementName;
    }

    public void setImpressionResultInfo(String adSourceImpressionResultInfo) {
        this.impressionResultInfo = adSourceImpressionResultInfo;
    }

    public String getImpressionResultInfo() {
        return impressionResultInfo;
    }

    /**
     * Returns the biddingType field; there is no separate label field.
     */
    public String getAdUnitLabel() {
        return biddingType;
    }

    public String getDeviceEventValue() {
        return adjustedEcpm;
    }

    /**
     * Rebuilds adReport from scratch on each call, reading adRequestTag and sdkVersion at that
     * moment, and StringBuilder appends a null field as the text "null". The time part is taken
     * from DateUtils2.formatServerTime() when the method runs.
     */
    public void buildAdReport() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.adReportUrl);
        sb.append(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        sb.append(adRequestTag);
        sb.append(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        sb.append(sdkVersion);
        sb.append(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        sb.append(DateUtils2.formatServerTime());
        adReport = sb.toString();
    }
}
