// Stand-in for the ToBid-style SDK splash "eye" (zoom-out) ad (not served): the plain splash has none.
package com.syvetor.hhbt.sdk.splash;

public class TBSyveTorSplashEye {
}
