/*
 * Ad formats, each with a fixed integer code from 1 for reward video to 6 for banner, which
 * getType returns.
 */
package com.syvetor.basis.componentprovider.syh.bean;

public enum AInfoAdSourceType {
    REWARD_VIDEO(1), FULL_VIDEO(2), FEED(3), INTERACTION(4), SPLASH(5), BANNER(6);

    private final int type;

    AInfoAdSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
