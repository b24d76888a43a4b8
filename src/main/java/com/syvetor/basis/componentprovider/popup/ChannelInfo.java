/*
 * Holds a video count and ecpm history text, and toString joins them as "count, history".
 */
package com.syvetor.basis.componentprovider.popup;

public class ChannelInfo {
    public long videoTimes;
    public String ecpmHistory;

    @Override
    public String toString() {
        return videoTimes + ", " + ecpmHistory;
    }
}
