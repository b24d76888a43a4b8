/*
 * Mutable description of one loaded ad, filled through setters: its source, position, ids, ecpm,
 * display names, format and report payload. Several setters are named differently from the fields
 * they write, so match each setter to the field it sets, not to its name.
 */
package com.syvetor.basis.componentprovider.syh.bean;

import org.json.JSONObject;

public class AdInfo2 {
    private String adSource;
    private String sourceName;
    /**
     * Stays 0.0 until setEcpm is called.
     */
    private double ecpm;
    private String positionId;
    private String adId;
    private String unitId;
    private String name;
    private String title;
    private String type;
    /**
     * Stays null until setAdSourceType is called.
     */
    private AInfoAdSourceType adSourceType;
    private JSONObject reportJson;

    public String getAdSource() {
        return adSource;
    }

    /**
     * Writes adSource, which getAdSource returns.
     */
    public void setConfigName(String adSource) {
        this.adSource = adSource;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Writes sourceName, which getSourceName returns.
     */
    public void setAdName(String sourceName) {
        this.sourceName = sourceName;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Writes positionId, which getPositionId returns.
     */
    public void setPlaceId(String positionId) {
        this.positionId = positionId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Writes unitId, which getUnitId returns.
     */
    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AInfoAdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AInfoAdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setReportJson(JSONObject reportJson) {
        this.reportJson = reportJson;
    }
}
