/*
 * Maps each ad type to a fixed int code from 1 (INTERSTITIAL) to 7 (SPLASH); getName returns the
 * constant's own name.
 */
package com.syvetor.gzsyhsdk.load.atype;

/** The ad types the loaders handle. */
public enum AType {
    INTERSTITIAL(1), FULL_VIDEO(2), REWARD(3), INFO_FLOW(4), BANNER(5), DRAW_VIDEO(6), SPLASH(7);

    private final int type;

    AType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name();
    }
}
