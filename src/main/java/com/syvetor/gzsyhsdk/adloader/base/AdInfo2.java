/*
 * Fields of one ad record: source type, placement and unit ids, loader, source config, title,
 * timestamp and eCPM, set and read directly by callers.
 */
package com.syvetor.gzsyhsdk.adloader.base;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;

public class AdInfo2 {

    public AInfoAdSourceType adSourceType;

    public String placeId;

    public BaseAdLoader adLoader;

    public String name;

    public String adId;

    public String adUnitId;

    public String title;

    public long timestamp;

    public BaseAdSource adConfig;

    public double ecpm;
}
