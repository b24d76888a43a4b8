// Stand-in for the ToBid-style SDK's GroMore ad info (not served): eCPM (cents) is 0 as no request sets a price.
package com.syvetor.hhbt.gromore;

public class GroMoreAdInfo {
    private final Double ecpm = 0d;
}
