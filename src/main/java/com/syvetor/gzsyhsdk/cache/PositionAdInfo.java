/*
 * Plain holder pairing an ad position id with its ad info.
 */
package com.syvetor.gzsyhsdk.cache;

import com.syvetor.gzsyhsdk.adloader.base.AdInfo2;

public class PositionAdInfo {
    public String adposId;
    public AdInfo2 adInfo;
}
