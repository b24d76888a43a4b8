// Stand-in for the ToBid-style SDK's GroMore helper (not served): ad info of a GroMore ad object.
package com.syvetor.hhbt.gromore;

public class GroMoreHelper {
    public static GroMoreAdInfo getAdInfo(Object ad, int adType, String placementId, int index) {
        return new GroMoreAdInfo();
    }
}
